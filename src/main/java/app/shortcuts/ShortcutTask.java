/*
 * Reads a shortcut id and label from suppliers on a new thread, then pushes a dynamic shortcut of
 * rank 0 whose intent comes from ShortcutBuilder.createIntent with the same type and id.
 */
package app.shortcuts;

import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import java.util.function.Supplier;

import de.talnolor.shortcuts.ShortcutType;

/**
 * Adds a dynamic shortcut for a request on a background thread. The newest comes first; when
 * the launcher's limit is reached, the system drops the last one.
 */
public class ShortcutTask implements Runnable {
    public final Context context;
    public final ShortcutManager manager;
    public final ShortcutType type;
    public final Supplier<String> id;
    public final Supplier<String> label;

    public ShortcutTask(Context context, ShortcutManager manager, ShortcutType type, Supplier<String> id, Supplier<String> label) {
        this.context = context;
        this.manager = manager;
        this.type = type;
        this.id = id;
        this.label = label;
    }

    public void execute() {
        // Each call starts a fresh thread; calling run() directly does the work on the caller's
        // thread instead.
        new Thread(this).start();
    }

    @Override
    public void run() {
        if (manager == null || context == null) {
            return;
        }
        // The suppliers are read only here, on the worker thread; a null id, or a null or empty
        // label, skips the shortcut.
        String shortcutId = id.get();
        String text = label.get();
        if (shortcutId == null || text == null || text.isEmpty()) {
            return;
        }
        ShortcutInfo info = new ShortcutInfo.Builder(context, shortcutId)
                .setShortLabel(text)
                .setRank(0)
                .setIntent(ShortcutBuilder.createIntent(context, type, shortcutId))
                .build();
        // Pushing an id that is already present updates that shortcut rather than adding another.
        manager.pushDynamicShortcut(info);
    }
}
