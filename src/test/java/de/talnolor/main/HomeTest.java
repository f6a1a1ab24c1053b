package de.talnolor.main;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import de.talnolor.common.R;
import de.talnolor.home.view.HomeModuleOneFieldSearchView;

/** The home screen, the launcher's main stack, against the HCI stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void oneFieldSearchWithoutMatchSaysSo() throws Exception {
        TalnolorApp activity = AppStart.start(AppStart.launcherIntent()).get();
        assertEquals("home", activity.screenNavigation.currentStackAction.getTag());
        HomeModuleOneFieldSearchView search = find(AppStart.layout(activity, 480, 800), HomeModuleOneFieldSearchView.class);
        search.searchField.editText.setText("Nowhere at all");
        search.searchField.editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            AppStart.idle();
        }
        assertEquals(activity.getString(R.string.haf_no_result), ShadowToast.getTextOfLatestToast());
    }
}
