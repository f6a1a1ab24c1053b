/*
 * Lays out a location row's end: a distance text and a favourite button. setFavorite shows the
 * state by alpha, full when a favourite and 0.3 otherwise. It also sets a content description
 * naming what a tap would do. The view never toggles the state itself; the caller's listener
 * handles taps and calls setFavorite.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;

/**
 * The end of a location row: the distance to the location and a favourite button that shows
 * whether the location is a favourite.
 */
public class FavoriteAndDistanceView extends LinearLayout {
    public final TextView distanceView;
    public final ImageButton favoriteButton;
    /**
     * Only setFavorite changes this flag, together with the button's look.
     */
    public boolean favorite;

    public FavoriteAndDistanceView(Context context) {
        this(context, null);
    }

    public FavoriteAndDistanceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        distanceView = new TextView(context);
        addView(distanceView);
        favoriteButton = new ImageButton(context);
        favoriteButton.setImageResource(R.drawable.haf_menu_favorites);
        favoriteButton.setBackground(null);
        addView(favoriteButton);
        // Sets the non-favourite alpha and description before any item is bound.
        setFavorite(false);
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
        favoriteButton.setAlpha(favorite ? 1f : 0.3f);
        // The description names the action (remove or add), not the current state.
        favoriteButton.setContentDescription(getContext().getString(favorite
                ? de.talnolor.common.R.string.haf_descr_conn_remove_favorite : de.talnolor.common.R.string.haf_descr_conn_add_favorite));
    }

    /** The distance text; null or empty hides it. */
    public void setDistance(CharSequence distance) {
        distanceView.setText(distance);
        // A null or empty distance sets the text to GONE, so the button moves to the start.
        distanceView.setVisibility(distance == null || distance.length() == 0 ? GONE : VISIBLE);
    }

    public void setOnFavoriteClickListener(OnClickListener listener) {
        favoriteButton.setOnClickListener(listener);
    }
}
