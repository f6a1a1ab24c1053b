package news.feed.ui;

import android.view.View;

import s.p.g0;

/**
 * Observer that disables the given view while the observed flag is set.
 */
public final class SubscriptionEnabledObserver implements g0 {
	
	public final View view;
	
	public SubscriptionEnabledObserver(View view) {
		this.view = view;
	}
	
	@Override
	public final void a(Object data) {
		View view = this.view;
		Boolean enabled = (Boolean) data;
		// A null value leaves the view unchanged; true disables it, false enables it.
		if (enabled != null) {
			view.setEnabled(!enabled);
		}
	}
	
}
