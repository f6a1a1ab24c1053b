/*
 * Drag-to-reorder support for connection cards in a RecyclerView. Cards can be dragged up or down
 * but not swiped. Moves are forwarded to the connection adapter. While a card is being dragged,
 * its elevation is raised and then restored.
 */
package app.home.recycler;

import androidx.recyclerview.widget.ItemTouchHelper;
import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.style.R;

import app.home.adapter.ConnectionAdapter;
import app.home.module.ConnectionViewHolder;


public class CardElevationCallback extends ItemTouchHelper.SimpleCallback {

    /**
     * Pixel offsets read from dimension resources: the resting elevation and the raised one used
     * during a drag.
     */
    public int defaultElevation;
    public int draggedElevation;

    /**
     * Must be assigned before the first drag, since onMove calls it directly.
     */
    public ConnectionAdapter connectionAdapter;

    public CardElevationCallback(
            Context context) {
        // Drag flags 3 combine UP (1) and DOWN (2); 0 swipe directions means cards cannot be
        // swiped.
        super(3, 0);
        defaultElevation = context.getResources().getDimensionPixelOffset(R.dimen.haf_material_elevation_cards);
        draggedElevation = context.getResources().getDimensionPixelOffset(R.dimen.haf_material_elevation_high);
    }

    /** A dragged card takes the place of the one it is moved over. */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Binding adapter positions are passed as from and to; returning true reports the move as
        // done.
        connectionAdapter.moveItem(viewHolder.getBindingAdapterPosition(), target.getBindingAdapterPosition());
        return true;
    }

    /** Cards are not swiped (no swipe directions). */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onChildDraw(
            Canvas canvas,
            RecyclerView recyclerView,
            RecyclerView.ViewHolder viewHolder,
            float dX,
            float dY,
            int actionState,
            boolean isCurrentlyActive) {
        View itemView = viewHolder.itemView;
        // Every view holder in the list must be a ConnectionViewHolder, or this cast throws.
        final View view = ((ConnectionViewHolder) viewHolder).cardView;

        // The active flag is true during the drag and false once the card settles, which restores
        // the default elevation.
        if (isCurrentlyActive) {
            view.setElevation(draggedElevation);
        } else {
            view.setElevation(defaultElevation);
        }
        // Called last so the default drawing still applies the offset for the new elevation.
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}
