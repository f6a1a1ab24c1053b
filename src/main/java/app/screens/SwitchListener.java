package app.screens;

/**
 * The answer of a yes/no dialog for an on/off setting: onChanged with the chosen state (and the
 * dialog id), onCancel when the dialog was dismissed without an answer.
 */
public abstract class SwitchListener implements CancelableCallback {

    public abstract void onChanged(boolean isChecked, int id);

    public abstract void onCancel();

    @Override
    public final void onConfirm(boolean confirmed, int id) {
        onChanged(confirmed, id);
    }

    @Override
    public final void cancel() {
        onCancel();
    }
}
