/*
 * Checks the navigation shell of TalnolorApp: which stack a launcher start shows, how the drawer
 * marks and switches stacks, what back does on the root, and which language the title uses. Stacks
 * are switched by the ACTION_SHOW_STACK intent that a menu entry sends. The tests check that both
 * screenNavigation.currentStackAction and the drawer adapter's selectedTag follow that intent.
 * NavigationActionProvider supplies the tag-to-action map, and only entries mapped to a
 * MainStackAction are treated as stacks here.
 */
package de.talnolor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.base.BaseNavigationActivity;
import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.app.menu.MainNavigationHandler;
import de.talnolor.app.menu.adapter.TalnolorDrawerAdapter;

@RunWith(RobolectricTestRunner.class)
public class TalnolorAppTest {

    @Test
    public void startsToMainStackWithMenu() {
        TalnolorApp activity = AppStart.start(AppStart.launcherIntent()).get();

        assertNotNull(activity.screenNavigation.currentStackAction);
        // The launcher start lands on the configured main stack action itself, not just on one
        // with the same tag.
        assertEquals(BaseNavigationActivity.getMainStackAction(), activity.screenNavigation.currentStackAction);
        RecyclerView drawer = activity.findViewById(R.id.drawer_list);
        TalnolorDrawerAdapter adapter = (TalnolorDrawerAdapter) drawer.getAdapter();
        // More than one entry is needed, or no other stack could be switched to in the next test.
        assertTrue(adapter.getItemCount() > 1);
        // the drawer marks the entry of the stack shown
        assertEquals(activity.screenNavigation.currentStackAction.getTag(), adapter.selectedTag);
    }

    @Test
    public void menuEntrySwitchesStack() {
        ActivityController<TalnolorApp> controller = AppStart.start(AppStart.launcherIntent());
        TalnolorApp activity = controller.get();
        AppStart.layout(activity, 480, 800);
        RecyclerView drawer = activity.findViewById(R.id.drawer_list);
        TalnolorDrawerAdapter adapter = (TalnolorDrawerAdapter) drawer.getAdapter();
        String current = activity.screenNavigation.currentStackAction.getTag();
        int row = -1;
        // Picks the first row whose tag is not the current stack and maps to a MainStackAction;
        // the loop stops as soon as row is set.
        for (int i = 0; i < adapter.rows.size() && row < 0; i++) {
            String tag = adapter.rows.get(i).getTag();
            if (!tag.equals(current) && activity.screenNavigation != null
                    && de.talnolor.app.menu.NavigationActionProvider.getAction(tag)
                            instanceof app.core.base.stack.MainStackAction) {
                row = i;
            }
        }
        String tag = adapter.rows.get(row).getTag();
        // Scrolls to the row and lays out again, so its view holder exists before its item view is
        // clicked.
        drawer.scrollToPosition(row);
        AppStart.layout(activity, 480, 800);
        drawer.findViewHolderForAdapterPosition(row).itemView.performClick();

        // The click only starts an intent. deliverStartedIntent hands it back to the activity,
        // which then switches stack, so the action, the EXTRA_STACK tag, the current stack and the
        // drawer selection can all be checked.
        Intent sent = AppStart.deliverStartedIntent(controller);
        assertEquals(MainNavigationHandler.ACTION_SHOW_STACK, sent.getAction());
        assertEquals(tag, sent.getStringExtra(MainNavigationHandler.EXTRA_STACK));
        assertEquals(tag, activity.screenNavigation.currentStackAction.getTag());
        assertEquals(tag, adapter.selectedTag);
    }

    @Test
    public void backOnRootAsksToQuit() {
        TalnolorApp activity = AppStart.start(AppStart.launcherIntent()).get();

        // Back on the root stack opens a confirmation dialog instead of finishing; only its
        // positive button finishes the activity.
        activity.getOnBackPressedDispatcher().onBackPressed();
        AppStart.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void everyMenuEntryOpensItsStack() {
        // as a menu entry does: ACTION_SHOW_STACK with the entry's tag
        for (var entry : de.talnolor.app.menu.NavigationActionProvider.actions.entrySet()) {
            // Each MainStackAction entry gets a fresh activity started on its tag, and the tag is
            // given as the message of the dialog check, so a failure names the entry.
            if (entry.getValue() instanceof app.core.base.stack.MainStackAction) {
                TalnolorApp activity = AppStart.start(AppStart.showStackIntent(entry.getKey())).get();
                AppStart.layout(activity, 480, 800);
                assertEquals(entry.getKey(), activity.screenNavigation.currentStackAction.getTag());
                // the stack's screen shows as a screen, not in a dialog
                assertFalse(entry.getKey(), activity.screenNavigation.getScreen(app.base.ScreenStack.ScreenSlot.MAIN).getShowsDialog());
            }
        }
    }

    @Test
    public void theMainScreenSpeaksTheFirstConfiguredLanguageTheDeviceHas() {
        try {
            // With only "de" configured, the title is the German "Start". The finally block
            // restores "en:de" so later tests see the English default.
            MainConfig.instance.configStore.entries.put("LANGS", "de");
            assertEquals("Start", AppStart.start(AppStart.launcherIntent()).get().getTitle().toString());
            // on this English device, English comes first again
            MainConfig.instance.configStore.entries.put("LANGS", "en:de");
            assertEquals("Home", AppStart.start(AppStart.launcherIntent()).get().getTitle().toString());
        } finally {
            MainConfig.instance.configStore.entries.put("LANGS", "en:de");
        }
    }
}
