package app.core.push;

import android.content.Context;
import android.content.DialogInterface;

import app.net.hci.PushUtils;

/**
 * "Yes" of the push user agreement dialog: stores the agreement, then runs the waiting action.
 */
public class AgreementAcceptListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final Runnable action;

    public AgreementAcceptListener(Context context, Runnable action) {
        this.context = context;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PushUtils.setUserAgreement(context, true);
        action.run();
    }
}
