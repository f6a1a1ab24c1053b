package app.home.module;

import androidx.viewpager.widget.ViewPager;

import de.talnolor.home.view.HomeModulePagerView;

/**
 * Of the three callbacks, only onPageSelected acts. It refreshes the pager module on every call.
 */
public class PagerPageChangeListener implements ViewPager.OnPageChangeListener {
    public final HomeModulePagerView pager;

    public PagerPageChangeListener(HomeModulePagerView pager) {
        this.pager = pager;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        pager.refresh();
    }
}
