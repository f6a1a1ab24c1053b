package app.core.push;

import android.content.Context;
import android.content.DialogInterface;

import app.net.hci.PushUtils;

/**
 * "No" of the push user agreement dialog: stores the refusal; the waiting action does not run.
 */
public class AgreementDeclineListener implements DialogInterface.OnClickListener {
    public final Context context;

    public AgreementDeclineListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PushUtils.setUserAgreement(context, false);
    }
}
