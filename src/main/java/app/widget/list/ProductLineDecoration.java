package app.widget.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A thin divider under each row of a list; rows that are not full width get it inset from the left. */
public abstract class ProductLineDecoration extends RecyclerView.ItemDecoration {

    public final Paint paint = new Paint();
    public final int inset;

    public ProductLineDecoration(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        paint.setColor(0x1F000000);
        paint.setStrokeWidth(Math.max(1f, density));
        inset = (int) (16 * density);
    }

    /** Whether the row at the position draws its divider across the full width. */
    public abstract boolean isFullWidth(int position);

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            float left = isFullWidth(position) ? parent.getPaddingLeft() : parent.getPaddingLeft() + inset;
            canvas.drawLine(left, child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom(), paint);
        }
    }
}
