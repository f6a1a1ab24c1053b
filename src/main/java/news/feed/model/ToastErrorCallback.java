package news.feed.model;

import app.ui.util.AppUiKt;
import app.search.support.RequestError;
import app.rss.callback.Callback;
import app.core.data.rss.RssDataSource;

/**
 * Result listener that shows a received message as a toast, ends the loading
 * state of the view model and passes the message on to an optional callback.
 */
public class ToastErrorCallback implements RssDataSource.ResultListener {
	public final BaseViewModel viewModel;
	public final Callback callback;

	public ToastErrorCallback(BaseViewModel viewModel, Callback callback) {
		this.viewModel = viewModel;
		this.callback = callback;
	}

	@Override
	public void onResult(CharSequence title, String message) {
		NewsActions actions = NewsActions.getInstance();
		// A null title shows no toast but still ends the loading state.
		if (title != null) {
			AppUiKt.showToastOnUiThread(actions.host.getContext(), title, 0);
		}
		viewModel.setLoading(false);
		// The callback is optional; BaseViewModel.load() passes null.
		if (callback != null) {
			callback.onError(new RequestError(title));
		}
	}
}
