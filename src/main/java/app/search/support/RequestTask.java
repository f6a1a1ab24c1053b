package app.search.support;

import android.content.Context;

/**
 * One step of a request service, run by its task queue: onPreExecute (which may cancel the
 * task), the work in doInBackground, then exactly one of onSuccess, onError and onCancel.
 */
public abstract class RequestTask implements Runnable {
    public final Context context;
    public volatile boolean cancelled;

    public RequestTask(Context context) {
        this.context = context;
    }

    public void onPreExecute() {
    }

    public abstract Object doInBackground() throws Exception;

    public void onSuccess(Object data) {
    }

    public void onError(Exception e) {
    }

    public void onCancel() {
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void run() {
        onPreExecute();
        if (cancelled) {
            onCancel();
            return;
        }
        Object result;
        try {
            result = doInBackground();
        } catch (Exception e) {
            if (cancelled) {
                onCancel();
            } else {
                onError(e);
            }
            return;
        }
        if (cancelled) {
            onCancel();
        } else {
            onSuccess(result);
        }
    }
}
