package news.feed.model;

import androidx.arch.core.util.Function;

/**
 * Map function used by BaseViewModel to toggle live data for visibility
 * when data has finished loading and is empty.
 */
public final class EmptyStateMapper implements Function {
	
	public final BaseViewModel viewModel;
	
	public EmptyStateMapper(BaseViewModel viewModel) {
		this.viewModel = viewModel;
	}
	
	@Override
	public final Object apply(Object data) {
		BaseViewModel viewModel = this.viewModel;
		Boolean loading = (Boolean) data;
		// True only once loading is explicitly false and the model holds no items; null or true
		// gives false.
		return loading != null && !loading && viewModel.getItemCount() == 0;
	}
	
}
