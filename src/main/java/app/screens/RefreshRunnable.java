package app.screens;

import app.core.search.JourneyAdapter;
import app.core.util.ViewUtils;

public final class RefreshRunnable implements Runnable
{
    public final JourneyViewModel owner;

    public RefreshRunnable(JourneyViewModel reference)
    {
        owner = reference;
    }

    @Override
    public final void run()
    {
        JourneyViewModel owner = this.owner;
        JourneyAdapter adapter = owner.resultAdapter;

        // The empty view shows exactly when the items are hidden. The full data-set change makes
        // the list rebind with the new hideItems value.
        adapter.hideItems = !owner.showItems;
        adapter.notifyDataSetChanged();

        ViewUtils.setVisible(owner.emptyView, !owner.showItems);
    }
}
