package app.push.ui;

import de.talnolor.ui.view.TabHostView;

/**
 * Tab tag provider that returns the tag of the currently selected tab.
 */
public final class ActiveTabTagProvider implements TabHostView.TabTagProvider {
	private final PushCenterFragment fragment;

	public ActiveTabTagProvider(PushCenterFragment owner) {
		this.fragment = owner;
	}

	@Override
	public String getTabTag() {
		// Only valid after the owner's onCreateView has set tabHost.
		return fragment.tabHost.getCurrentTabTag();
	}
}
