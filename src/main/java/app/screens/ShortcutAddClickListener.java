package app.screens;

import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.view.View;

import app.core.shortcut.ShortcutSource;
import app.request.connection.ConnectionProduct;
import app.search.support.ConnectionProductsFilter;
import app.search.support.board.WellaLinContext;
import app.shortcuts.ShortcutBuilder;
import de.talnolor.shortcuts.ShortcutType;

/**
 * Asks the launcher to pin a shortcut under the editor's name that repeats the source's request:
 * at the time of the request, or with "current time" at the time the shortcut is tapped; with
 * "auto request" it searches at once, else it opens the filled form. Then the editor closes.
 */
public final class ShortcutAddClickListener implements View.OnClickListener {
    public final ShortcutEditorScreen screen;

    public ShortcutAddClickListener(ShortcutEditorScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        ShortcutSource source = screen.source;
        boolean currentTime = screen.currentTimeCheckBox != null && screen.currentTimeCheckBox.isChecked();
        boolean autoRequest = screen.autoRequestCheckBox != null && screen.autoRequestCheckBox.isChecked();
        ConnectionProductsFilter request;
        ShortcutType type;
        if (source.type == ShortcutSource.TYPE_CONNECTION) {
            ConnectionProduct connection = new ConnectionProduct(source.connection);
            connection.autoSearch = autoRequest;
            if (currentTime) {
                connection.date = null;
            }
            request = connection;
            type = ShortcutType.CONNECTION;
        } else {
            WellaLinContext station = new WellaLinContext(source.station);
            if (currentTime) {
                station.nowRequest = null;
            }
            request = station;
            type = ShortcutType.STATION_TABLE;
        }
        Context context = v.getContext();
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        String id = request.getIdentifier();
        if (manager != null && manager.isRequestPinShortcutSupported()) {
            ShortcutInfo info = new ShortcutInfo.Builder(context, type.name() + ":" + id)
                    .setShortLabel(screen.nameInput.getText().toString())
                    .setIntent(ShortcutBuilder.createIntent(context, type, id))
                    .build();
            manager.requestPinShortcut(info, null);
        }
        screen.getScreenNavigation().goBack();
    }
}
