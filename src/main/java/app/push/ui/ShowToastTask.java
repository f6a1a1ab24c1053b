/*
 * Runnable that shows the message as a short toast, using the fragment's context at the time it
 * runs.
 */
package app.push.ui;

import android.content.Context;
import android.widget.Toast;

import app.core.screen.BaseScreen;

public final class ShowToastTask implements Runnable {
    public final BaseDialogFragment fragment;
    public final CharSequence message;

    @Override // java.lang.Runnable
    public final void run() {
        BaseScreen baseScreen = this.fragment;
        CharSequence charSequence = this.message;
        // The context is read when the task runs, not when it is posted.
        Context context = baseScreen.getContext();
        Toast.makeText(context, charSequence, Toast.LENGTH_SHORT).show();
    }

    public ShowToastTask(BaseDialogFragment baseDialogFragment, CharSequence charSequence) {
        this.fragment = baseDialogFragment;
        this.message = charSequence;
    }
}
