/*
 * Runs the task of each handed-in background hint on its own thread and waits for it, showing the
 * hint's text while it runs. After the task ends, the text stays visible until at least one second
 * has passed before it is hidden.
 */
package app.map.hint;

import android.content.Context;

import de.talnolor.data.TalnolorDataTypes;

import app.map.view.MapNotification;
import app.net.ContextHolder;

import java.util.concurrent.BlockingQueue;

/**
 * Runs the tasks of queued background hints, each taking at least one second.
 */
public class ThrottledJobRunner extends MapHintConsumer {

    public final Context appContext;

    public ThrottledJobRunner(Context context, TalnolorDataTypes.MapHintType type, BlockingQueue<BackgroundTaskItem> queue, MapNotification notification) {
        // The base consumer also gets an item of the given type with empty text and a task that
        // does nothing.
        super(queue, new BackgroundTaskItem(type, "", () -> { }), notification);
        appContext = context.getApplicationContext();
    }


    @Override
    public void handle(MapHint mapHint) {
        BackgroundTaskItem backgroundTaskItem = (BackgroundTaskItem) mapHint;
        long startTime = System.currentTimeMillis();
        // A task that is already a Thread is started directly; any other task is wrapped in a new
        // thread.
        Thread thread = backgroundTaskItem.task instanceof Thread ? (Thread) backgroundTaskItem.task : new Thread(backgroundTaskItem.task);
        if (!thread.isInterrupted()) {
            listener.showText(backgroundTaskItem.text);
            ContextHolder contextHolder = new ContextHolder(appContext);
            try {
                // A cancelled context hides the text without starting the task.
                if (contextHolder.isCancelled()) {
                    listener.hide();
                    return;
                }
                thread.start();
                thread.join();
                long elapsed = System.currentTimeMillis() - startTime;
                // keep the hint visible for at least one second
                if (elapsed < 1000) {
                    Thread.sleep(1000 - elapsed);
                }
            } catch (Exception e) {
                // Any failure, including an interrupted join or sleep, goes to the context holder,
                // and the text is still hidden afterwards.
                contextHolder.onError();
            }
            listener.hide();
        }
    }
}
