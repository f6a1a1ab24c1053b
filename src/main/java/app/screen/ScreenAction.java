package app.screen;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.fragment.app.FragmentActivity;

import app.core.screen.BaseScreen;

/**
 * Registers a screen's back handling with its activity for the screen's lifetime: back runs the
 * callback first and goes on to the activity only when the callback does not take it.
 */
public class ScreenAction implements BaseScreen.ActionRunnable {
    public final BaseScreen screen;
    public final BaseScreen.ActionRunnable callback;

    public ScreenAction(BaseScreen screen, BaseScreen.ActionRunnable callback) {
        this.screen = screen;
        this.callback = callback;
    }

    @Override
    public boolean run() {
        FragmentActivity activity = screen.getActivity();
        if (activity == null) {
            return false;
        }
        OnBackPressedDispatcher dispatcher = activity.getOnBackPressedDispatcher();
        dispatcher.addCallback(screen, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (!callback.run()) {
                    setEnabled(false);
                    dispatcher.onBackPressed();
                    setEnabled(true);
                }
            }
        });
        return true;
    }
}
