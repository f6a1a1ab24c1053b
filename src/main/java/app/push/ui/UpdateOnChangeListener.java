/*
 * When a PushScreen reports an update, passes model::load to the TextDetailsScreen's runOnResume,
 * so the reload happens through that mechanism instead of at once.
 */
package app.push.ui;

public final class UpdateOnChangeListener implements PushScreen.Listener {

    public final TextDetailsScreen screen;

    public UpdateOnChangeListener(TextDetailsScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onUpdated(PushScreen view) {
        TextDetailsScreen screen = this.screen;
        screen.runOnResume(screen.model::load);
    }
}
