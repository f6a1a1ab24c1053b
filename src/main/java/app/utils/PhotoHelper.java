package app.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import app.base.ActivityHost;
import app.base.ActivityResultListener;
import app.core.screen.BaseScreen;
import app.util.LocationLabel;

/**
 * Takes an icon photo with the camera app, started from a screen that also receives the result.
 */
public class PhotoHelper extends LocationLabel {
    public PhotoHelper(Context context, BaseScreen screen, BaseScreen resultScreen, PhotoResultListener listener, Drawable mask) {
        super(context, null, new ScreenActivityHost(screen, resultScreen), listener, mask);
    }

    /** Starts activities from one screen and hands their results on through another. */
    public static class ScreenActivityHost implements ActivityHost {
        public final BaseScreen screen;
        public final BaseScreen resultScreen;

        public ScreenActivityHost(BaseScreen screen, BaseScreen resultScreen) {
            this.screen = screen;
            this.resultScreen = resultScreen;
        }

        @Override
        public void startActivityForResult(Intent intent, int requestCode) {
            screen.startActivityForResult(intent, requestCode);
        }

        @Override
        public void addResultListener(ActivityResultListener resultListener) {
            resultScreen.activityResultListeners.add(resultListener);
        }

        @Override
        public void removeResultListener(ActivityResultListener resultListener) {
            resultScreen.activityResultListeners.remove(resultListener);
        }
    }
}
