/*
 * Sets the result screen's refreshing state to a value fixed at construction, so one instance can
 * be posted to switch it on and another to switch it off.
 */
package app.connection.details;

public final class SetFlagRunnable implements Runnable {
    public final ConnectionResultScreen overview;
    public final boolean flag;

    public SetFlagRunnable(ConnectionResultScreen connectionResultScreen, boolean z) {
        this.overview = connectionResultScreen;
        this.flag = z;
    }

    @Override
    public final void run() {
        this.overview.resultController.setRefreshing(this.flag);
    }
}
