package app.base;

import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * Schedules the action when the view is pressed and cancels it on release or when the touch leaves the view.
 */
public final class TouchTimeoutListener implements View.OnTouchListener {
    public final View view;
    public final Handler handler;
    public final Runnable timeoutAction;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        View targetView = this.view;
        Handler handler = this.handler;
        Runnable timeoutAction = this.timeoutAction;
        int flags = BaseNavigationActivity.NO_FLAGS;
        Rect rect = new Rect();
        targetView.getGlobalVisibleRect(rect);
        // The action fires after 5000 ms of holding.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            handler.postDelayed(timeoutAction, 5000L);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL || !rect.contains((int) motionEvent.getRawX(), (int) motionEvent.getRawY())) {
            handler.removeCallbacks(timeoutAction);
        }
        // Consumes every touch event.
        return true;
    }

    public TouchTimeoutListener(View view, Handler handler,
                                Runnable runnable) {
        this.view = view;
        this.handler = handler;
        this.timeoutAction = runnable;
    }
}
