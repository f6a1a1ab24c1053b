/*
 * Computes anchorY, the vertical position inside a PerlView where the marker is drawn, from the
 * view chosen as its anchor. create picks BaselineAnchor for text views, CenteredAnchor for other
 * views and HeightAnchor when there is no view. Each falls back to its parent's rule when its own
 * position does not fit, ending at half the PerlView's height. offset holds half the marker size
 * and is set by applyOffset, which also recomputes anchorY.
 */
package app.perl2;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import de.talnolor.ui.view.perl.PerlView;

/**
 * Helper class to properly position the displayed elements.
 * Handles fallbacks if some views are not visible.
 */
public abstract class PerlAnchor {
    public final PerlView perlView;
    public final View anchorView;
    public int anchorY;
    public int offset = 0;

    public PerlAnchor(PerlView perlView, View anchorView) {
        this.perlView = perlView;
        this.anchorView = anchorView;
        // anchorY is computed here only when the PerlView has been measured; otherwise it stays 0
        // until applyOffset is called.
        if (perlView.getMeasuredHeight() > 0)
            this.anchorY = computeAnchorY();
    }

    public abstract int computeAnchorY();

    public boolean hasAnchorView() {
        // Only CenteredAnchor and its subclass can report an anchor view.
        return false;
    }

    public boolean isMeasured() {
        return perlView.getMeasuredHeight() > 0;
    }

    /**
     * Fills loc with the view's window position and returns the view's measured bounds at that
     * position; callers reuse one loc array as scratch across calls.
     */
    public static Rect getScreenRect(int[] loc, View view) {
        view.getLocationInWindow(loc);
        return new Rect(loc[0], loc[1], loc[0] + view.getMeasuredWidth(), loc[1] + view.getMeasuredHeight());
    }

    public static PerlAnchor create(PerlView perlView, View anchorView) {
        if (anchorView instanceof TextView) {
            return new BaselineAnchor(perlView, anchorView);
        } else if (anchorView != null) {
            return new CenteredAnchor(perlView, anchorView);
        } else {
            return new HeightAnchor(perlView, null);
        }
    }


    /**
     * offset is integer half the element size, so 9 gives 4; the subclasses then require that much
     * room around the anchor point before using it.
     */
    public final void applyOffset(int elementSize) {
        offset = elementSize / 2;
        anchorY = computeAnchorY();
    }

    public static class HeightAnchor extends PerlAnchor {
        public HeightAnchor(PerlView perlView, View anchorView) {
            super(perlView, anchorView);
        }

        @Override
        public int computeAnchorY() {
            // This is also the final fallback for both other anchors.
            return perlView.getMeasuredHeight() / 2;
        }
    }

    public static class CenteredAnchor extends HeightAnchor {
        public CenteredAnchor(PerlView perlView, View anchorView) {
            super(perlView, anchorView);
        }

        @Override
        public int computeAnchorY() {
            if (anchorView != null) {
                int[] loc = new int[2];
                Rect anchorRect = getScreenRect(loc, anchorView);
                Rect selfRect = getScreenRect(loc, perlView);

                int anchorCenterY = anchorRect.centerY();
                // The anchor's center is used only if offset pixels above and below it fit inside
                // the PerlView. With PerlView top 100, bottom 300, center 110 and offset 15, 95 is
                // below the top, so half the height is used instead.
                if (anchorCenterY - offset >= selfRect.top && anchorCenterY + offset <= selfRect.bottom) {
                    // anchorCenterY is a valid position to display the results
                    return anchorCenterY - selfRect.top;
                }
            }
            return super.computeAnchorY();
        }

        @Override
        public boolean hasAnchorView() {
            return anchorView != null;
        }
    }

    public static class BaselineAnchor extends CenteredAnchor {
        public BaselineAnchor(PerlView perlView, View anchorView) {
            super(perlView, anchorView);
        }

        @Override
        public int computeAnchorY() {
            if (anchorView != null) {
                // getBaseline returns -1 when the view has no baseline, which sends the
                // computation to the centered rule.
                int anchorBaseline = anchorView.getBaseline();
                if (anchorBaseline >= 0) {
                    int[] loc = new int[2];
                    Rect anchorRect = getScreenRect(loc, anchorView);
                    Rect selfRect = getScreenRect(loc, perlView);

                    // lineEnd is the baseline in window coordinates; it must lie inside the
                    // PerlView with twice offset above it, and the result sits offset above it.
                    // With PerlView top 100, anchor top 140, baseline 30 and offset 10, lineEnd is
                    // 170, 150 fits, and 60 is returned.
                    int lineEnd = anchorRect.top + anchorBaseline;
                    if (lineEnd - offset * 2 >= selfRect.top && lineEnd <= selfRect.bottom) {
                        // same as in CenteredAnchor: check if the anchorView's baseline is valid position to display results
                        // we only need 1 * offset for the end of the guide line so the dot is centered
                        return lineEnd - selfRect.top - offset;
                    }
                }
            }
            return super.computeAnchorY();
        }
    }
}
