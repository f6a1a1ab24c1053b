package de.talnolor.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Item decorations of the app's recycler views. */
public final class ItemDecorations {
    private ItemDecorations() {
    }

    /**
     * Even gaps in a grid of spanCount columns: horizontalSpacing between the columns (none at
     * the outer edges), verticalSpacing above every row but the first.
     */
    public static class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        public final int spanCount;
        public final int horizontalSpacing;
        public final int verticalSpacing;

        public GridSpacingDecoration(int spanCount, int horizontalSpacing, int verticalSpacing) {
            this.spanCount = spanCount;
            this.horizontalSpacing = horizontalSpacing;
            this.verticalSpacing = verticalSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            int column = position % spanCount;
            outRect.left = column * horizontalSpacing / spanCount;
            outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
            outRect.top = position >= spanCount ? verticalSpacing : 0;
        }
    }
}
