/*
 * Builds a location row in code: an icon, a text column that takes the remaining width, and a
 * FavoriteAndDistanceView. setViewModel stores a LocationListItem and calls reload. reload gives
 * the two info lists their adapters from the item, then calls refresh, which copies texts, icon,
 * typeface, distance, favourite state, enabled and selected onto the views. refresh alone updates
 * the rest without new adapters. While no item is set both return early, so the views keep what
 * they showed before.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.util.GeoUtils;
import app.location.LocationListItem;
import app.ui.util.AppUiKt;

/**
 * One location as a row: its icon, name and description, extra info lines from the item, and
 * at the end the distance from the item's reference point and the favourite button. The view's
 * tag is the location shown.
 */
public class LocationView extends LinearLayout {
    public final ImageView iconView;
    public final TextView titleView;
    public final TextView subtitleView;
    public final CustomListView trailingInfo;
    public final CustomListView secondaryInfo;
    public final FavoriteAndDistanceView favoriteView;
    /**
     * Null until setViewModel is called, and reload and refresh do nothing while it is null.
     */
    public LocationListItem viewModel;

    public LocationView(Context context) {
        this(context, null);
    }

    public LocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 8 dp in pixels, used for the row's padding and for the text column's sides.
        int padding = Math.round(8 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(padding, 0, padding, 0);
        titleView = new TextView(context);
        subtitleView = new TextView(context);
        trailingInfo = new CustomListView(context);
        secondaryInfo = new CustomListView(context);
        texts.addView(titleView);
        texts.addView(subtitleView);
        texts.addView(trailingInfo);
        texts.addView(secondaryInfo);
        // A width of 0 with weight 1 gives the text column all the width the icon and end views
        // leave.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        favoriteView = new FavoriteAndDistanceView(context);
        addView(favoriteView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setViewModel(LocationListItem item) {
        this.viewModel = item;
        reload();
    }

    /** Reads everything from the item again, the info lists included. */
    public void reload() {
        if (viewModel == null) {
            return;
        }
        // The adapters are set before refresh, because refresh shows each list only if its adapter
        // has rows.
        trailingInfo.setAdapter(viewModel.getTrailingInfo());
        secondaryInfo.setAdapter(viewModel.getSecondaryInfo());
        refresh();
    }

    /** Shows the item's current texts, icon, distance and favourite state. */
    public void refresh() {
        LocationListItem item = viewModel;
        if (item == null) {
            return;
        }
        // The tag is the item's location, which may be null.
        setTag(item.location);
        Drawable icon = item.getIcon();
        iconView.setImageDrawable(icon);
        // A missing icon is set to GONE, so the texts move to the start of the row.
        iconView.setVisibility(icon != null ? VISIBLE : GONE);
        // Without a location the title is cleared instead of asking the item for one.
        titleView.setText(item.location != null ? item.getTitle() : null);
        Typeface typeface = item.getTypeface();
        // Keeps the item's typeface family and makes it bold only for a highlighted item.
        titleView.setTypeface(typeface, item.isHighlighted() ? Typeface.BOLD : Typeface.NORMAL);
        CharSequence subtitle = item.getSubtitle();
        subtitleView.setText(subtitle);
        subtitleView.setVisibility(subtitle == null || subtitle.length() == 0 ? GONE : VISIBLE);
        // Each info list shows only with an adapter holding at least one row, counted when refresh
        // runs.
        trailingInfo.setVisibility(trailingInfo.getAdapter() != null && trailingInfo.getAdapter().getCount() > 0 ? VISIBLE : GONE);
        secondaryInfo.setVisibility(secondaryInfo.getAdapter() != null && secondaryInfo.getAdapter().getCount() > 0 ? VISIBLE : GONE);
        CharSequence distance = null;
        // The distance needs the direction to be shown and both the reference point and the
        // location's point to be present; otherwise it stays null and setDistance hides it.
        if (!item.isDirectionHidden() && item.geoPoint != null && item.location != null && item.location.getPoint() != null) {
            distance = AppUiKt.formatDistance(getContext(), GeoUtils.distance(item.geoPoint, item.location.getPoint()));
        }
        favoriteView.setDistance(distance);
        favoriteView.setFavorite(item.isFavorite());
        // With no location the favourite button gets no click listener.
        favoriteView.setOnFavoriteClickListener(item.location != null ? item.createClickListener(favoriteView) : null);
        setEnabled(item.isEnabled());
        setSelected(item.isSelected());
    }
}
