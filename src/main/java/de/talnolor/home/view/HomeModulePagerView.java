/*
 * Base for home modules whose content is a ViewPager with a circle page indicator. Subclasses call
 * initPager from their constructor to inflate the layout and look up both views. resetPager and
 * setPagerAdapter skip whichever of the two views is missing, so they do nothing to it before
 * initPager or when its id is absent.
 */
package de.talnolor.home.view;

import androidx.viewpager.widget.PagerAdapter;
import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import de.talnolor.ui.view.CirclePageIndicator;

import app.home.module.PagerPageChangeListener;
import app.home.module.PagerTouchListener;

public abstract class HomeModulePagerView extends HomeModuleView {
    public CirclePageIndicator pageIndicator;
    public ViewPager pager;

    public HomeModulePagerView(Context context) {
        super(context);
    }

    /**
     * Jumps back to the first page only when reset is true; the indicator is laid out and redrawn
     * either way.
     */
    public void resetPager(boolean reset) {
        if (pager != null && reset) {
            pager.setCurrentItem(0);
        }
        if (pageIndicator != null) {
            pageIndicator.requestLayout();
            pageIndicator.invalidate();
        }
    }

    public void setPagerAdapter(PagerAdapter adapter) {
        if (pager != null) {
            pager.setAdapter(adapter);
        }
        if (pageIndicator != null) {
            // Bound after the adapter is set, so the indicator counts the new adapter's pages.
            pageIndicator.setViewPager(pager);
        }
    }

    public void setPagerVisible(boolean visible) {
        if (pager != null) {
            pager.setVisibility(visible ? View.VISIBLE : View.GONE);
            pageIndicator.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void initPager(int layoutId, int pagerId, int pageIndicatorId) {
        inflateLayout(layoutId);
        pager = findViewById(pagerId);
        pageIndicator = findViewById(pageIndicatorId);
        if (pager != null) {
            pager.setOnTouchListener(new PagerTouchListener(this));
        }
        if (pager != null) {
            pager.addOnPageChangeListener(new PagerPageChangeListener(this));
        }
    }
}
