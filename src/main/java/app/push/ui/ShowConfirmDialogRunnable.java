package app.push.ui;

import de.talnolor.android.R;
import app.rss.v2.NotificationData;

public final class ShowConfirmDialogRunnable implements Runnable {
    public final PushSubscriptionsFragment screen;
    public final String message;
    public final NotificationData data;

    public ShowConfirmDialogRunnable(PushSubscriptionsFragment connectionScreen, String message, NotificationData notificationData) {
        this.screen = connectionScreen;
        this.message = message;
        this.data = notificationData;
    }

    @Override
    public final void run() {
        PushSubscriptionsFragment connectionScreen = this.screen;
        String message = this.message;
        NotificationData notificationData = this.data;
        s.b.a.e.a builder = new s.b.a.e.a(connectionScreen.requireContext());
        builder.a.d = message;
        // Only the haf_ok choice carries a listener, so only that choice acts on notificationData.
        // The haf_cancel choice has none.
        builder.l(R.string.haf_ok, new ConfirmPushClickListener(connectionScreen, notificationData));
        builder.g(de.talnolor.common.R.string.haf_cancel, null);
        builder.r();
    }
}
