/*
 * Receives push setup results and handles each one on the UI thread through
 * AppUtils.runOnUiThread. Success runs DismissAndCloseRunnable, failure runs ShowLoadViewTask, and
 * a message runs ErrorMessageRunnable with its text. Each runnable gets this callback and reaches
 * the screen through fragment.
 */
package app.push.ui;

import app.notification.subscription.PushStatusListener;
import app.util.AppUtils;

/**
 * Callback handler for push setup.
 */
public class ProgressCallback implements PushStatusListener {
	public final PushScreen fragment;
		
	public ProgressCallback(PushScreen target) {
		fragment = target;
	}
	
	@Override
	public void onSuccess() {
		DismissAndCloseRunnable task = new DismissAndCloseRunnable(this);
		AppUtils.runOnUiThread(task);
	}

	@Override
	public void onFailure() {
		ShowLoadViewTask task = new ShowLoadViewTask(this);
		AppUtils.runOnUiThread(task);
	}

	@Override
	public void onMessage(CharSequence params) {
		ErrorMessageRunnable task = new ErrorMessageRunnable(this, params);
		AppUtils.runOnUiThread(task);
	}
}
