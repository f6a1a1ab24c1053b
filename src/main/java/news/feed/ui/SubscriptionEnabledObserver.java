package news.feed.ui;

import androidx.lifecycle.Observer;
import android.view.View;


/**
 * Observer that disables the given view while the observed flag is set.
 */
public final class SubscriptionEnabledObserver implements Observer {
	
	public final View view;
	
	public SubscriptionEnabledObserver(View view) {
		this.view = view;
	}
	
	@Override
	public final void onChanged(Object data) {
		View view = this.view;
		Boolean enabled = (Boolean) data;
		// A null value leaves the view unchanged; true disables it, false enables it.
		if (enabled != null) {
			view.setEnabled(!enabled);
		}
	}
	
}
