package app.connection.details;

/**
 * Selects the connection group last chosen by the user once the overview's view exists.
 */
public final class SelectGroupAction implements Runnable {
    public final ConnectionOverviewScreen screen;
    public final String groupId;

    public SelectGroupAction(ConnectionOverviewScreen screen, String groupId) {
        this.screen = screen;
        this.groupId = groupId;
    }

    @Override
    public void run() {
        screen.selectedGroupId = groupId;
        screen.refreshDisplay();
    }
}
