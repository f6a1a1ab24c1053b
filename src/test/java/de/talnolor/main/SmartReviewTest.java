/*
 * Checks the rating prompt in two forms chosen by the SMARTREVIEW_AS_DIALOG config value: a dialog
 * over the launcher start when it is "1", and an inline SmartReviewView on the connection planner
 * when it is "0". Both tests count app starts through AppStart.start. They expect no prompt on the
 * first four starts, the prompt on the fifth, and none after the user answers "no".
 */
package de.talnolor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.reviews.view.SmartReviewView;

/** The rating prompt (SMARTREVIEW_AS_DIALOG) at the fifth start, until the user has answered it. */
@RunWith(RobolectricTestRunner.class)
public class SmartReviewTest {

    @Test
    public void fifthStartAsksForAReviewUntilAnswered() {
        MainConfig.instance.configStore.entries.put("SMARTREVIEW_AS_DIALOG", "1");
        // Four launcher starts count up without showing any dialog.
        for (int start = 1; start <= 4; start++) {
            AppStart.start(AppStart.launcherIntent());
        }
        assertNull(ShadowDialog.getLatestDialog());

        // The fifth start shows the question as a dialog over the home stack, which stays the
        // current stack.
        TalnolorApp activity = AppStart.start(AppStart.launcherIntent()).get();
        Dialog review = ShadowDialog.getLatestDialog();
        assertTrue(review.isShowing());
        assertTrue(AppStart.texts(review.getWindow().getDecorView()).contains("Do you like the app?"));
        assertEquals("home", activity.screenNavigation.currentStackAction.getTag());

        // Answers with the platform's localized "no" string, found by its text in the dialog.
        AppStart.viewWithText(review.getWindow().getDecorView(), RuntimeEnvironment.getApplication().getString(android.R.string.no)).performClick();
        AppStart.idle();
        assertFalse(review.isShowing());
        AppStart.start(AppStart.launcherIntent());
        // A further start opens no new dialog: the latest dialog is still the dismissed one.
        assertEquals(review, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theInlineQuestionOnThePlannerFollowsTheStartCount() {
        MainConfig.instance.configStore.entries.put("SMARTREVIEW_AS_DIALOG", "0");
        for (int start = 1; start <= 4; start++) {
            // Each of the first four planner starts keeps the inline question GONE.
            TalnolorApp activity = AppStart.start(AppStart.showStackIntent("connection")).get();
            assertEquals(View.GONE, activity.findViewById(R.id.view_smartreview).getVisibility());
        }
        SmartReviewView question = AppStart.start(AppStart.showStackIntent("connection")).get().findViewById(R.id.view_smartreview);
        assertEquals(View.VISIBLE, question.getVisibility());
        // "No" hides the view at once, and a further start keeps it hidden.
        question.noButton.performClick();
        assertEquals(View.GONE, question.getVisibility());
        assertEquals(View.GONE, AppStart.start(AppStart.showStackIntent("connection")).get().findViewById(R.id.view_smartreview).getVisibility());
    }
}
