package app.net;

import android.os.AsyncTask;

/**
 * Runs the requests that load more of a model object (details of a stop, the stops of a
 * journey): the object hands itself and its callback in and starts the task it gets back.
 */
public interface ExecutorVisitor {

    AsyncTask<Void, ?, ?> request(boolean refresh, Object target, Object callback);

    AsyncTask<Void, ?, ?> createTask(boolean refresh, Object target, Object callback);
}
