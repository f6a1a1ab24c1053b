/*
 * Posted from onShown. It builds a fresh pager adapter, then moves the pager to the navigation's
 * current card.
 */
package f.a.j0.map;

public final class SetupRunnable implements Runnable {
    public final NavigateMapContent mapContent;

    @Override
    public final void run() {
        NavigateMapContent navigateMapContent = this.mapContent;
        navigateMapContent.setupPager();
        navigateMapContent.syncPagerPosition();
    }

    public SetupRunnable(NavigateMapContent mapContent) {
        this.mapContent = mapContent;
    }
}
