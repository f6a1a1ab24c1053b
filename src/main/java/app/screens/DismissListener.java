/*
 * On dialog dismiss, releases the held NetworkClient by casting it to ContextHolder; the stored
 * reference must be a ContextHolder for the cast to succeed.
 */
package app.screens;

import android.content.DialogInterface;

import app.net.ContextHolder;
import app.net.NetworkClient;

public final class DismissListener implements DialogInterface.OnDismissListener
{
    public final NetworkClient callback;

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        ((ContextHolder)callback).release();
    }

    public DismissListener(NetworkClient reference)
    {
        callback = reference;
    }
}
