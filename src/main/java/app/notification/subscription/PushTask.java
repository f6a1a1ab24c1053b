/*
 * Base for the line subscription tasks. Subclasses load the line source and add or remove lines,
 * while the task runnables lock on lock and cache the loaded source in lineSource.
 */
package app.notification.subscription;

import android.content.Context;

import app.base.ErrorException;
import app.base.NetworkException;
import app.model2.LocalizedText;

import org.json.JSONException;

public abstract class PushTask {
    public final Object lock = new Object();

    public final Context context;
    public final PushTaskCallback callback;

    public LocalizedText lineSource;

    public PushTask(Context context, PushTaskCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public abstract LocalizedText loadSource() throws Exception;

    /**
     * Returns the number of subscriptions added, which PushAddTask adds to the source size.
     */
    public abstract int addLine(String provider, String line) throws NetworkException, ErrorException, JSONException;

    public abstract int removeLine(String line);

    public interface PushTaskCallback {
    }
}
