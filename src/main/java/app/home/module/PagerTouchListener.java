/*
 * Stops ancestors from stealing a horizontal swipe from the home pager. On ACTION_DOWN it records
 * the raw touch position. The first move whose horizontal distance exceeds the vertical one marks
 * a swipe, blocks parent interception and disables each SwipeRefreshLayout above the pager. Up or
 * cancel undoes both changes. The fields hold state between events.
 */
package app.home.module;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.talnolor.home.view.HomeModulePagerView;

public class PagerTouchListener implements View.OnTouchListener {

    public final HomeModulePagerView pager;

    /**
     * Raw screen coordinates of the last down event, used as the origin for move deltas.
     */
    public int downX;
    public int downY;
    /**
     * Set by the first horizontal move and cleared on up or cancel.
     */
    public boolean scrolling;

    public PagerTouchListener(HomeModulePagerView pager) {
        this.pager = pager;
    }

    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        // Every branch returns false, so the event is never consumed and the pager still handles
        // it.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int dx = Math.abs((int) motionEvent.getRawX() - downX);
                int dy = Math.abs((int) motionEvent.getRawY() - downY);
                // Example: a down at (100, 200) and a move to (130, 210) give dx 30 > dy 10, which
                // starts a swipe; equal distances do not.
                if (!scrolling && dx > dy) {
                    scrolling = true;
                    // The disallow request is made only once per gesture, when scrolling first
                    // becomes true.
                    pager.pager.getParent().requestDisallowInterceptTouchEvent(true);
                }

                // keep pull-to-refresh from taking over while swiping
                ViewParent parent = pager.pager.getParent();
                // Every pull-to-refresh ancestor is disabled on each move once a horizontal swipe
                // has started.
                while (scrolling && parent != null) {
                    if (parent instanceof SwipeRefreshLayout) {
                        ((SwipeRefreshLayout) parent).setEnabled(false);
                    }
                    parent = parent.getParent();
                }
                return false;
            case MotionEvent.ACTION_DOWN:
                downX = (int) motionEvent.getRawX();
                downY = (int) motionEvent.getRawY();
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Interception is allowed again and the flag reset, so the next gesture starts
                // fresh.
                pager.pager.getParent().requestDisallowInterceptTouchEvent(false);
                scrolling = false;

                parent = pager.pager.getParent();
                // Every SwipeRefreshLayout ancestor is re-enabled unconditionally, even when no
                // swipe had disabled it.
                while (parent != null) {
                    if (parent instanceof SwipeRefreshLayout) {
                        ((SwipeRefreshLayout) parent).setEnabled(true);
                    }
                    parent = parent.getParent();
                }
                return false;
            default:
                return false;
        }
    }
}
