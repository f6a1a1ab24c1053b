package app.map.hint;

import de.talnolor.data.TalnolorDataTypes;

/**
 * A hint shown on the map while its background task runs; the task runs on the hint's consumer.
 */
public class BackgroundTaskItem extends MapHint {

    public final Runnable task;

    public BackgroundTaskItem(TalnolorDataTypes.MapHintType type, String text, Runnable task) {
        super(type, text);
        this.task = task;
    }
}
