/*
 * Builds launch intents that carry a shortcut type name and id as extras, and asks the launcher to
 * pin a shortcut for a favourite location; ShortcutTask reuses createIntent for its dynamic
 * shortcuts.
 */
package app.shortcuts;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;

import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.shortcuts.ShortcutType;

/**
 * Creates home screen shortcuts; each opens the app with the shortcut's type and id as extras.
 */
public class ShortcutBuilder {
    public static final String EXTRA_TYPE = "de.talnolor.shortcut.TYPE";
    public static final String EXTRA_ID = "de.talnolor.shortcut.ID";

    public final Context context;
    public final ShortcutManager manager;

    public ShortcutBuilder(Context context) {
        this.context = context;
        this.manager = context.getSystemService(ShortcutManager.class);
    }

    public static Intent createIntent(Context context, ShortcutType type, String id) {
        // When the package has no launch intent, this falls back to a main intent limited to this
        // package.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN).setPackage(context.getPackageName());
        }
        // Both paths end with ACTION_VIEW, because a shortcut's intent needs an action.
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra(EXTRA_TYPE, type.name());
        intent.putExtra(EXTRA_ID, id);
        return intent;
    }

    /** Asks the launcher to pin a shortcut to the favourite location. */
    public void createShortcut(RalneVikItem item) {
        // Without a manager, pin support or a location there is nothing to pin, so the call does
        // nothing.
        if (manager == null || !manager.isRequestPinShortcutSupported() || item.getLocation() == null) {
            return;
        }
        String id = item.getLocation().getLocationAsString();
        // The shortcut id is the type name, a colon and the location text, so the same location
        // always gives the same shortcut id.
        ShortcutInfo.Builder builder = new ShortcutInfo.Builder(context, ShortcutType.LOCATION.name() + ":" + id)
                .setShortLabel(item.getName())
                .setIntent(createIntent(context, ShortcutType.LOCATION, id));
        if (item.getBitmap() != null) {
            builder.setIcon(Icon.createWithBitmap(item.getBitmap()));
        }
        // No callback is passed, so nothing learns whether the user accepted the pin.
        manager.requestPinShortcut(builder.build(), null);
    }
}
