/*
 * Location row for favorites with a stop icon and bold text. Its click listener flips the favorite
 * state in HistoryManager, shows a short toast saying whether the location was added or removed,
 * and sets the FavoriteAndDistanceView to the new state.
 */
package app.location;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.ui.view.FavoriteAndDistanceView;

import app.model2.history.HistoryManager;
import app.util.AppUtils;

/**
 * Extension of {@link LocationListItem} using {@link FavoriteAndDistanceView} to display favorite entries.
 */
public class FavoriteToastItem extends LocationListItem {

    public FavoriteToastItem(Context context, Location location) {
        this.context = context;
        this.location = location;
    }

    @Override
    public View.OnClickListener createClickListener(final FavoriteAndDistanceView favoriteView) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is computed once and used for the write, the toast text and the
                // view, so the view is not re-read from HistoryManager.
                boolean newState = !HistoryManager.isFavorite(location);
                HistoryManager.setFavorite(location, newState);
                final String toastMessage =
                        !newState ? context.getString(R.string.haf_toast_favorite_removed) :
                                context.getString(R.string.haf_toast_favorite_added);
                // The message is resolved first and captured as a final local so the Runnable
                // posted through AppUtils.runOnUiThread can show it.
                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show();
                    }
                });
                favoriteView.setFavorite(newState);
            }
        };
    }

    @Override
    public Drawable getIcon() {
        return context.getDrawable(R.drawable.haf_loc_stop);
    }

    @Override
    public Typeface getTypeface() {
        return Typeface.DEFAULT_BOLD;
    }
}
