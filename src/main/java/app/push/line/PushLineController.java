package app.push.line;

import app.model2.LocalizedText;
import app.notification.subscription.PushTask;

/** Told the outcome of the line subscription tasks (load, add, remove) of a push task. */
public interface PushLineController extends PushTask.PushTaskCallback {

    void onLoaded(LocalizedText lines, String filterProvider);

    void onAdded(String provider);

    void onRemoved(String key);

    void onError(String message);
}
