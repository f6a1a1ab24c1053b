/*
 * Tracks one current task. start4 sets the previous task's cancel flag before launching the new
 * one on a fresh thread, under the same lock as cancel. cancel only sets the flag and does not
 * stop the thread.
 */
package app.search.support;

public class TaskController implements Task {

    public CancelableTask task;

    @Override
    public synchronized void start4(CancelableTask task) {
        cancel();
        this.task = task;
        new Thread(this.task).start();
    }

    @Override
    public synchronized void cancel() {
        CancelableTask current = this.task;
        if (current != null) {
            current.cancel();
        }
        this.task = null;
    }

}
