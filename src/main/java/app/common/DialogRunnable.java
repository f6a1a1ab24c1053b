package app.common;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.model2.messages.data.MessageData;

/**
 * Shows a message (title and text) in a dialog whose OK button runs the listener. Posted to the
 * UI thread.
 */
public class DialogRunnable implements Runnable {
    public final Context context;
    public final MessageData content;
    public final DialogInterface.OnClickListener listener;

    public DialogRunnable(Context context, MessageData content, DialogInterface.OnClickListener listener) {
        this.context = context;
        this.content = content;
        this.listener = listener;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(context)
                .setTitle(content.getTitle())
                .setMessage(content.getText())
                .setPositiveButton(android.R.string.ok, listener)
                .show();
    }
}
