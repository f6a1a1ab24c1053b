/*
 * Reacts to a saved subscription by closing the subscribe screen and reloading the details
 * screen's data.
 */
package app.push.ui;

public final class ItemActionCallback implements PushSubscribeScreen.SaveListener {
    public final TextDetailsScreen presenter;
    public ItemActionCallback(TextDetailsScreen textDetailsScreen) {
        this.presenter = textDetailsScreen;
    }
    @Override
    public final void onSubscriptionSaved(PushSubscribeScreen aboSelectionScreen) {
        TextDetailsScreen textDetailsScreen = this.presenter;
        aboSelectionScreen.dismiss();
        // The method reference binds the current model object when it is created, before posting,
        // so a null model fails here rather than inside the posted task.
        textDetailsScreen.postRunnable(textDetailsScreen.model::load);
    }
}
