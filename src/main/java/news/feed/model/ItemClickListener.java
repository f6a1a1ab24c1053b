package news.feed.model;

import android.view.View;

/**
 * Click listener used for news items in a NewsFeedView.
 */
public final class ItemClickListener implements View.OnClickListener {
	
	public final NewsItemModel model;
	
	public ItemClickListener(NewsItemModel model) {
		this.model = model;
	}
	
	@Override
	public final void onClick(View view) {
		NewsItemModel item = this.model;
		// Throws IllegalStateException if NewsActions.init() has not been called before the click.
		NewsActions.getInstance().openItem(item);
	}
	
}
