/*
 * Sizes a ViewPager to the height of the page its adapter reports. setCurrentView stores that page
 * and requests a new layout only when the page changes. onMeasure measures the stored page with
 * unbounded height and passes that height to ViewPager as an exact size. Without a reported page,
 * the pager measures as usual.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager as high as its current page (which its adapter reports through setCurrentView).
 */
public class DynamicHeightViewPager extends ViewPager {
    public View currentView;

    public DynamicHeightViewPager(Context context) {
        super(context);
    }

    public DynamicHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentView(View view) {
        if (currentView != view) {
            currentView = view;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (currentView != null) {
            // An unspecified height lets the page report its natural height instead of the space
            // offered.
            currentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = Math.max(0, currentView.getMeasuredHeight());
            // EXACTLY makes the ViewPager take exactly the page's measured height.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
