package app.home.module;

import androidx.viewpager.widget.ViewPager;

import de.talnolor.home.view.HomeModulePagerView;

/**
 * Of the three callbacks, only g acts. It refreshes the pager module on every call.
 */
public class PagerPageChangeListener implements ViewPager.j {
    public final HomeModulePagerView pager;

    public PagerPageChangeListener(HomeModulePagerView pager) {
        this.pager = pager;
    }

    @Override
    public void f(int state) {
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void g(int position) {
        pager.refresh();
    }
}
