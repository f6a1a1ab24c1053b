package de.talnolor.ui.draganddrop;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Container of a request form that takes items (for example history locations) dragged onto its
 * fields while the drag-and-drop tab is active; a drop reports the field under the finger and the
 * dragged item.
 */
public class DragAndDropLayout extends FrameLayout {
    public boolean dragAndDropTabActive;
    public DragAndDropEventListener dragAndDropEventListener;

    public DragAndDropLayout(Context context) {
        this(context, null);
    }

    public DragAndDropLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnDragListener(this::handleDrag);
    }

    public void setDragAndDropEventListener(DragAndDropEventListener listener) {
        this.dragAndDropEventListener = listener;
    }

    public boolean handleDrag(View view, DragEvent event) {
        if (!dragAndDropTabActive || dragAndDropEventListener == null) {
            return false;
        }
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                dragAndDropEventListener.onDragStarted(event.getLocalState());
                return true;
            case DragEvent.ACTION_DROP:
                View target = findTarget(this, (int) event.getX(), (int) event.getY());
                return dragAndDropEventListener.onDrop(target, event.getLocalState());
            case DragEvent.ACTION_DRAG_ENDED:
                dragAndDropEventListener.onDragEnded(event.getResult());
                return true;
            default:
                return true;
        }
    }

    /** The innermost child with an id under the point (in this layout's coordinates), or null. */
    public View findTarget(ViewGroup parent, int x, int y) {
        Rect bounds = new Rect();
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            if (child.getVisibility() != VISIBLE) {
                continue;
            }
            child.getDrawingRect(bounds);
            offsetDescendantRectToMyCoords(child, bounds);
            if (bounds.contains(x, y)) {
                View inner = child instanceof ViewGroup ? findTarget((ViewGroup) child, x, y) : null;
                if (inner != null) {
                    return inner;
                }
                if (child.getId() != NO_ID) {
                    return child;
                }
            }
        }
        return null;
    }

    /** Lays the form out again, for example after the drag-and-drop tab came or went. */
    public void refresh() {
        requestLayout();
        invalidate();
    }

    /**
     * Told about drags over the layout.
     */
    public interface DragAndDropEventListener {
        default void onDragStarted(Object item) {
        }

        /** @return whether the drop was taken */
        default boolean onDrop(View target, Object item) {
            return false;
        }

        default void onDragEnded(boolean dropped) {
        }
    }
}
