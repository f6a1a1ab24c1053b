/*
 * Pairs a collapsible header with content that is moved into an inflated NestedScrollView, so that
 * scrolling the content collapses or expands the header. onFinishInflate checks the two children
 * and wires a listener on the header and another on the scroll view. The scroll listener asks the
 * header to collapse or expand, and the header's callbacks update the expanded flag and request
 * layout. onLayout then sets the content's top margin to the current header height so the content
 * starts below the header.
 */
package de.talnolor.ui.view;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import de.talnolor.android.R;

/**
 * Layout that contains one ExpandableHeaderView and a normal child view.
 * Scrolling the child view expands/collapses the header.
 */
public class ExpandableHeaderScrollView extends FrameLayout {

    private ExpandableHeaderView header;
    private View content;
    private NestedScrollView scrollView;

    /**
     * True from a collapse request until the next expand request; it keeps the header from being
     * told to collapse or expand twice in a row.
     */
    private boolean stuck = false;
    /**
     * Holds the state the header last reported; it picks the margin in onLayout and gates the
     * scroll listener.
     */
    private boolean expanded = true;

    public ExpandableHeaderScrollView(@NonNull Context context) {
        super(context);
    }

    public ExpandableHeaderScrollView(@NonNull Context context,  @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableHeaderScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (getChildCount() != 2)
            throw new IllegalStateException("expected exactly two child views");

        View first = getChildAt(0);
        if (!(first instanceof ExpandableHeaderView))
            throw new IllegalStateException("first child views must be ExpandableHeaderView");

        header = (ExpandableHeaderView) first;
        header.setHeaderListener(new HeaderCallback());

        content = getChildAt(1);
        // The content has to leave this layout before the scroll view can take it, because a view
        // can have only one parent.
        removeView(content);
        scrollView = wrapInScrollView(content);

        // Index 0 puts the scroll view before the header in child order, so the header is drawn
        // over the scrolled content.
        addView(scrollView, 0);
        scrollView.setOnScrollChangeListener(new ScrollListener());
    }

    private NestedScrollView wrapInScrollView(View child) {
        NestedScrollView scrollView = (NestedScrollView)
                LayoutInflater.from(getContext())
                    .inflate(R.layout.haf_expandable_scroll_header_scrollview, this, false);

        scrollView.addView(child);

        return scrollView;
    }

    private void collapseHeader() {
        if (stuck) {
            return;
        }
        stuck = true;
        header.collapse();
    }

    private void expandHeader() {
        if (!stuck) {
            return;
        }
        stuck = false;
        header.expand();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        LayoutParams contentLp = (LayoutParams) content.getLayoutParams();

        int topMargin = 0;
        if(header.getVisibility() == View.VISIBLE) {
            topMargin = (expanded ? header.getExpandedHeight() : header.getCollapsedHeight());
            // The scroll view's own top padding already offsets the content, so it is subtracted
            // to avoid counting it twice.
            topMargin -= scrollView.getPaddingTop();
        }

        // Setting layout params requests another layout, so updating only on a change keeps
        // onLayout from triggering itself again and again.
        if (contentLp.topMargin != topMargin) {
            contentLp.topMargin = topMargin;
            content.setLayoutParams(contentLp);
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        return super.getChildDrawingOrder(childCount, i);
    }

    private class ScrollListener implements NestedScrollView.OnScrollChangeListener {

        @Override
        public void onScrollChange(NestedScrollView v,
                                   int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

            // Scroll changes are ignored while the header reports itself collapsed.
            if(!expanded) {
                return;
            }

            float centerOfScroll = header.getExpandedHeight();
            boolean scrollingDown = scrollY > oldScrollY;

            // the threshold depends on the scroll direction
            float factor = scrollingDown ? 0.4f : 0.75f;
            // With an expanded height of 200 px, scrolling down collapses once scrollY passes 80,
            // and scrolling up expands once it falls below 150.
            float threshold = centerOfScroll * factor;

            if (scrollingDown && scrollY > threshold) {
                collapseHeader();
            }
            if (!scrollingDown && scrollY < threshold) {
                expandHeader();
            }
        }
    }

    private class HeaderCallback implements ExpandableHeaderView.HeaderListener {

        @Override
        public void onExpanded() {
            scrollView.smoothScrollTo(0, 0);
            expanded = true;
            requestLayout();
        }

        @Override
        public void onCollapsed() {
            expanded = false;
            requestLayout();
        }
    }
}
