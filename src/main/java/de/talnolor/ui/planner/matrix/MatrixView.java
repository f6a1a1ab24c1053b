package de.talnolor.ui.planner.matrix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.model2.Connection;
import app.model2.FavoriteConnections;

/**
 * The overview's matrix mode: one column per connection of the result, drawn from its departure
 * down to its arrival on a shared time axis, inside displayRect (which the overview animates), with
 * a mark at the edge where earlier or later connections can be loaded.
 */
public class MatrixView extends View {
    /** Listener types of the matrix's cells, items and secondary items (set by the overview). */
    public interface CellListener {
    }

    public interface ItemClickListener {
    }

    public interface SecondaryClickListener {
    }

    public final RectF displayRect = new RectF();
    public final Paint columnPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public FavoriteConnections connections;
    public boolean loading;
    public boolean earlierVisible;
    public boolean laterVisible;

    public MatrixView(Context context) {
        this(context, null);
    }

    public MatrixView(Context context, AttributeSet attrs) {
        super(context, attrs);
        columnPaint.setColor(0xFF3060A0);
        framePaint.setColor(0x40000000);
        framePaint.setStyle(Paint.Style.STROKE);
    }

    public void setConnections(FavoriteConnections connections) {
        this.connections = connections;
        invalidate();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        setAlpha(loading ? 0.5f : 1f);
    }

    public void setVisibilityEarlier(boolean visible) {
        earlierVisible = visible;
        invalidate();
    }

    public void setVisibilityLater(boolean visible) {
        laterVisible = visible;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (displayRect.isEmpty()) {
            displayRect.set(0, 0, w, h);
        }
    }

    public static int toMinutes(int hourMinute) {
        return hourMinute / 100 * 60 + hourMinute % 100;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = connections != null ? connections.size() : 0;
        if (count == 0 || displayRect.isEmpty()) {
            return;
        }
        int first = Integer.MAX_VALUE;
        int last = Integer.MIN_VALUE;
        for (int i = 0; i < count; i++) {
            Connection connection = connections.getConnection(i);
            first = Math.min(first, toMinutes(connection.getDeparture().getDepartureHourMinute()));
            last = Math.max(last, toMinutes(connection.getArrival().getArrivalHourMinute()));
        }
        float span = Math.max(1, last - first);
        float columnWidth = displayRect.width() / count;
        for (int i = 0; i < count; i++) {
            Connection connection = connections.getConnection(i);
            float top = displayRect.top + displayRect.height() * (toMinutes(connection.getDeparture().getDepartureHourMinute()) - first) / span;
            float bottom = displayRect.top + displayRect.height() * (toMinutes(connection.getArrival().getArrivalHourMinute()) - first) / span;
            float left = displayRect.left + columnWidth * i + columnWidth / 4;
            canvas.drawRect(left, top, left + columnWidth / 2, bottom, columnPaint);
        }
        canvas.drawRect(displayRect, framePaint);
        // Earlier and later connections that can be loaded are marked at the left and right edge.
        float mark = columnWidth / 8;
        if (earlierVisible) {
            canvas.drawCircle(displayRect.left + mark, displayRect.centerY(), mark, columnPaint);
        }
        if (laterVisible) {
            canvas.drawCircle(displayRect.right - mark, displayRect.centerY(), mark, columnPaint);
        }
    }
}
