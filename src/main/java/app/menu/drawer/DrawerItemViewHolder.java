/*
 * A RecyclerView holder for one drawer row. It inflates the given layout, caches the title, icon,
 * toggle and badge views, and holds the adapter only weakly. It can also hand out a separate copy
 * of an entry's icon drawable.
 */
package app.menu.drawer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.app.menu.adapter.TalnolorDrawerAdapter;
import de.talnolor.app.menu.entries.IconizedMenuEntry;
import de.talnolor.common.R;

import java.lang.ref.WeakReference;

public class DrawerItemViewHolder extends RecyclerView.ViewHolder {
    public TextView badgeView;
    public final WeakReference<TalnolorDrawerAdapter> adapterRef;
    public ImageView iconView;
    public ImageView toggleView;
    public TextView titleView;

    public DrawerItemViewHolder(TalnolorDrawerAdapter adapter, ViewGroup parent, int resId) {
        // Passing false for attachToRoot leaves adding the view to RecyclerView, which requires
        // that the view is not yet attached.
        super(LayoutInflater.from(parent.getContext()).inflate(resId, parent, false));
        // Held weakly, so click listeners built from this reference do nothing once the adapter
        // has been collected.
        adapterRef = new WeakReference<TalnolorDrawerAdapter>(adapter);
        findViews();
    }

    /**
     * findViewById returns null when the inflated layout lacks an id, so any of these four fields
     * may be null.
     */
    public final void findViews() {
        titleView = itemView.findViewById(R.id.drawer_item_text);
        iconView = itemView.findViewById(R.id.drawer_item_image);
        toggleView = itemView.findViewById(R.id.drawer_item_toggle_expand);
        badgeView = itemView.findViewById(R.id.drawer_item_badge);
    }

    public final Drawable createIcon(Context context, IconizedMenuEntry entry) {
        Drawable icon = entry.getIcon(context);
        // Returns null when the entry has no icon, or when the icon cannot be copied because it
        // has no constant state.
        if (icon == null || icon.getConstantState() == null) {
            return null;
        }
        // newDrawable gives a separate instance, so changing its bounds or tint does not affect
        // other users of the same icon.
        return icon.getConstantState().newDrawable();
    }
}
