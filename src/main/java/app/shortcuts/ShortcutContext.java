package app.shortcuts;

import android.content.Context;
import android.content.pm.ShortcutManager;

/**
 * The context and shortcut manager a ShortcutTask needs, under the names the station board
 * form reads them by.
 */
public class ShortcutContext extends ShortcutBuilder {
    public ShortcutContext(Context context) {
        super(context);
    }

    public Context getStatus() {
        return context;
    }

    public ShortcutManager getMaxDynamicShortcuts() {
        return manager;
    }
}
