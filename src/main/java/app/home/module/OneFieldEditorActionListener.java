/*
 * Editor action handler that runs an instant search from the keyboard.
 */
package app.home.module;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import de.talnolor.home.view.HomeModuleOneFieldSearchView;

public class OneFieldEditorActionListener implements TextView.OnEditorActionListener {
    public final HomeModuleOneFieldSearchView searchView;

    public OneFieldEditorActionListener(HomeModuleOneFieldSearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // The event may be null for IME actions, hence the guard. Returning false leaves the
        // action to default handling, which happens when instant search is off or the action isn't
        // a search.
        if (!searchView.instantSearch || !(actionId == EditorInfo.IME_ACTION_SEARCH ||
                event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
            return false;
        }
        // The module is refreshed before the search starts.
        searchView.refresh();
        HomeModuleOneFieldSearchView.startSearch(searchView);
        return true;
    }
}
