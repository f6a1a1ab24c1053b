/*
 * Draws one circle per page of an attached ViewPager, filled for the current page and outlined for
 * the rest, and sizes itself from the adapter's page count. setViewPager moves the page-change
 * listener from any earlier pager to the new one, and onPageSelected keeps currentPage in step so
 * onDraw can pick the paint. With no pager or adapter the count is 0, so the width is just the
 * padding and nothing is drawn.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots under a pager, one per page; the dot of the current page is filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float radius;
    public ViewPager viewPager;
    public int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // The radius is 4 dp in pixels, and each dot gets a cell of four radii in both onMeasure
        // and onDraw; at density 2 that is a radius of 8 px and a 32 px cell.
        radius = 4 * density;
        fillPaint.setColor(0xFF607D8B);
        strokePaint.setColor(0xFF607D8B);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(density);
    }

    public void setViewPager(ViewPager pager) {
        // Starts at the pager's current item, so pager must not be null here.
        setViewPager(pager, pager.getCurrentItem());
    }

    public void setViewPager(ViewPager pager, int initialPage) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        currentPage = initialPage;
        requestLayout();
        invalidate();
    }

    public int getPageCount() {
        PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
        return adapter != null ? adapter.getCount() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For 3 pages at radius 8 px, the width is 3 * 32 = 96 px plus horizontal padding and the
        // height is one 32 px cell plus vertical padding. resolveSize then fits both to the
        // parent's constraints.
        int width = Math.round(getPageCount() * radius * 4) + getPaddingLeft() + getPaddingRight();
        int height = Math.round(radius * 4) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        float step = radius * 4;
        // Centres the row in the full width with the first dot half a cell in. For width 200, 3
        // pages and a 32 px cell: (200 - 96) / 2 + 16 = 68, then 100 and 132.
        float startX = (getWidth() - count * step) / 2f + step / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * step, y, radius, i == currentPage ? fillPaint : strokePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only a selection moves the filled dot, since onPageScrolled ignores offsets, so the dot
        // jumps rather than slides.
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
