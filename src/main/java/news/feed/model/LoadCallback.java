package news.feed.model;

import app.rss.callback.Callback;

/**
 * Result listener of a channel refresh: a success ends the loading state and completes the
 * callback; an error is handled as by ToastErrorCallback.
 */
public class LoadCallback extends ToastErrorCallback {
	public LoadCallback(BaseViewModel viewModel, Callback callback) {
		super(viewModel, callback);
	}

	@Override
	public void onResult(CharSequence title, String message) {
		if (title != null) {
			super.onResult(title, message);
			return;
		}
		viewModel.setLoading(false);
		callback.onComplete();
	}
}
