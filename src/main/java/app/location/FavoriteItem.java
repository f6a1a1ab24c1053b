/*
 * Location row for favorites that is never enabled, has no icon, uses bold text and spans one
 * column. Its click listener notifies favoriteListener, flips the location's favorite state in
 * HistoryManager and sets the FavoriteAndDistanceView from what HistoryManager then reports.
 * getTrailingInfo supplies a message adapter when the location has messages.
 */
package app.location;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import de.talnolor.data.Location;
import de.talnolor.ui.view.FavoriteAndDistanceView;

import app.favorites.FavoriteListener;
import app.menu.messages.MessageMappingLoader;
import app.model2.history.HistoryManager;
import app.ui.connection.BaseAdapter2;
import app.ui.connection.ItemListProvider;
import app.main.view.adapter.MessageListAdapter;

/**
 * Extension of {@link LocationListItem} using {@link FavoriteAndDistanceView} to properly display favorite entries.
 */
public class FavoriteItem extends LocationListItem {

    public FavoriteListener favoriteListener;

    public FavoriteItem(Context context, Location location) {
        this.context = context;
        this.location = location;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public View.OnClickListener createClickListener(final FavoriteAndDistanceView favoriteView) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told before the toggle, while HistoryManager still holds the old
                // state.
                if (favoriteListener != null) favoriteListener.onFavoriteToggle();
                // Despite its name, isUnFavored holds the current favorite state, and the toggle
                // stores its inverse.
                boolean isUnFavored = HistoryManager.isFavorite(location);
                HistoryManager.setFavorite(location, !isUnFavored);
                // The view is set from a fresh isFavorite read rather than from the computed
                // value, so it shows whatever HistoryManager reports after the write.
                favoriteView.setFavorite(HistoryManager.isFavorite(location));
            }
        };
    }

    @Override
    public Drawable getIcon() {
        return null;
    }

    @Override
    public Typeface getTypeface() {
        return Typeface.DEFAULT_BOLD;
    }

    @Override
    public int getSpanCount() {
        return 1;
    }

    @Override
    public BaseAdapter2 getTrailingInfo() {
        // An adapter is built only for a non-null location with at least one message; it uses the
        // HomeNearbyDeparturesLocationInfo mapping and takes this location as its query. Otherwise
        // there is no trailing info.
        if (location != null && location.getMessageCount() > 0) {
            MessageMappingLoader loader = MessageMappingLoader.getInstance(context);
            MessageListAdapter
                    adapter = new MessageListAdapter<>(context,
                    loader.messageMappings.get("HomeNearbyDeparturesLocationInfo"), null);
            adapter.setQuery(location);
            return adapter;
        }
        return null;
    }
}
