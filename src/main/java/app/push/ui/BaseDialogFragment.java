package app.push.ui;

import androidx.appcompat.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import app.core.screen.BaseDialogScreen;

/**
 * Base for dialog screens whose loading, message and toast updates are posted to a handler on the
 * main looper.
 */
public abstract class BaseDialogFragment extends BaseDialogScreen {
    public AlertDialog loadingScreen;
    /**
     * Bound to the main looper, so the post methods can be called from any thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public BaseDialogFragment() {
        retainState = true;
    }

    public void dismissLoadingDialog() {
        this.handler.post(new DismissDialogTask(this));
    }

    public void showToast(CharSequence message) {
        this.handler.post(new ShowToastTask(this, message));
    }

    public void showMessageDialog(Context context, String message, DialogInterface.OnCancelListener cancelListener) {
        this.handler.post(new ShowMessageDialogTask(this, context, message, cancelListener));
    }

    /** Runs the task on the main thread. */
    public void runTask(Runnable task) {
        this.handler.post(task);
    }

    public void showError(String message) {
        showMessageDialog(getContext(), message, null);
    }

    /** Actions waiting for the next onResume. */
    public final java.util.List<Runnable> resumeActions = new java.util.ArrayList<>();

    /** Runs the action the next time the screen resumes, at once if it is resumed now. */
    public void runOnResume(Runnable action) {
        if (isResumed()) {
            action.run();
        } else {
            resumeActions.add(action);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        java.util.List<Runnable> actions = new java.util.ArrayList<>(resumeActions);
        resumeActions.clear();
        for (Runnable action : actions) {
            action.run();
        }
    }

    /** The header reads out the live text as its content description; a missing header is skipped. */
    public void bindHeader(android.view.View header, androidx.lifecycle.LiveData<String> text) {
        if (header != null) {
            text.observe(getViewLifecycleOwner(), header::setContentDescription);
        }
    }
}
