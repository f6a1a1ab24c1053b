package app.ralnevik.edit;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

/**
 * The action of the editor's missing-permission snackbar: opens the app's settings, where the
 * permission can be granted.
 */
public class UndoClickListener implements View.OnClickListener {
    public final RalneVikEditPresenter presenter;

    public UndoClickListener(RalneVikEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", view.getContext().getPackageName(), null));
        presenter.fragment.getHost().startActivity(intent);
    }
}
