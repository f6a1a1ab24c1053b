/*
 * Shows a list of locations as pages of clickable rows in a view pager, a fixed number of rows per
 * page. A caller fills locations, sets origin and clickListener, then calls refresh, which turns
 * each location into a row model and makes the pager rebuild. getCount and instantiateItem both
 * read items and pageSize, so each page shows the next slice of rows in order.
 */
package app.core.home.data;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

import app.base.AppConfig;
import app.location.LocationListItem;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.ui.view.LocationView;

/**
 * Pages of nearby POIs for the home module: HOME_MODULE_POIS_NEARBY_PAGE_SIZE rows a page, each a
 * LocationView tagged with its location; distances are measured from origin.
 */
public class PoiAdapter extends PagerAdapter {
    public final Context context;
    /**
     * Kept at 1 or more so that getCount never divides by zero, even when the config holds 0 or a
     * negative size.
     */
    public final int pageSize = Math.max(1, AppConfig.instance.values.getInt("HOME_MODULE_POIS_NEARBY_PAGE_SIZE", 3));
    /** The found locations with an info text and icon each (null: none); refresh makes the rows. */
    public final List<Location> locations = new ArrayList<>();
    public final List<CharSequence> infoTexts = new ArrayList<>();
    public final List<Drawable> infoIcons = new ArrayList<>();
    public final List<LocationListItem> items = new ArrayList<>();
    public GeoPoint origin;
    public View.OnClickListener clickListener;

    public PoiAdapter(Context context) {
        this.context = context;
    }

    /** Builds the rows from the locations again and redraws the pages. */
    public void refresh() {
        items.clear();
        for (Location location : locations) {
            PoiViewModel item = new PoiViewModel(context, location);
            // Each row takes the origin set when refresh runs, so a new origin only shows after
            // the next refresh.
            item.geoPoint = origin;
            items.add(item);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Rounds up: 7 rows with a page size of 3 give (7 + 2) / 3 = 3 pages, and no rows give 0
        // pages.
        return (items.size() + pageSize - 1) / pageSize;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager drop and rebuild every page on notifyDataSetChanged, so refresh never
        // leaves stale pages showing.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        // Page 2 with 7 rows and a page size of 3 runs i from 6 to min(7, 9) = 7, so it holds one
        // row.
        for (int i = position * pageSize; i < Math.min(items.size(), (position + 1) * pageSize); i++) {
            LocationView row = new LocationView(context);
            row.setViewModel(items.get(i));
            row.setOnClickListener(clickListener);
            page.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        container.addView(page);
        // The page itself is the key object, which is why isViewFromObject only compares identity.
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
