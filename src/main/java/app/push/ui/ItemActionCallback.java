package app.push.ui;

public final class ItemActionCallback implements AboSelectionScreen.Listener {
    public final TextDetailsScreen presenter;
    public ItemActionCallback(TextDetailsScreen textDetailsScreen) {
        this.presenter = textDetailsScreen;
    }
    @Override
    public final void onSelected(AboSelectionScreen aboSelectionScreen) {
        TextDetailsScreen textDetailsScreen = this.presenter;
        aboSelectionScreen.dismiss();
        textDetailsScreen.runWithPending(textDetailsScreen.viewModel::reload);
    }
}
