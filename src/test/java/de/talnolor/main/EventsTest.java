package de.talnolor.main;

import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.DatePicker;

import androidx.appcompat.app.AlertDialog;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.model2.JourneyTime;

/** The events stack from its menu entry. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    @Test
    public void dayPickedInTheDatePickerIsShown() {
        TalnolorApp activity = AppStart.start(AppStart.showStackIntent("events")).get();
        AppStart.layout(activity, 480, 800);
        AppStart.click(activity, new JourneyTime().formatDate());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        HomeTest.find(dialog.getWindow().getDecorView(), DatePicker.class).updateDate(
                tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle();

        List<String> texts = AppStart.texts(AppStart.layout(activity, 480, 800));
        assertTrue(texts.toString(), texts.contains(new JourneyTime(tomorrow.getTime()).formatDate()));
    }
}
