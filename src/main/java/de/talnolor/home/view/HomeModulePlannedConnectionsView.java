/*
 * Shows the connection history in a pager, up to three planned connections per page.
 * PlannedPagerAdapter takes the history list when it is built, works out the page count and builds
 * a PlannedConnectionsPage when the pager asks for a page. In right-to-left layouts it hands out
 * the pages in reverse order. onDismiss sets the adapter again so that every page is rebuilt.
 */
package de.talnolor.home.view;

import androidx.viewpager.widget.PagerAdapter;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;

import app.base.HostContext;
import app.home.module.Dismissable;
import app.home.module.PlannedConnectionClickListener;
import app.model2.Connection;
import app.model2.history.ConnectionHistoryItem;
import app.model2.history.HistoryItem;
import app.model2.history.HistoryManager;
import app.model2.history.HistoryList;
import app.ui.util.AppUiKt;
import app.util.AppUtils;
import app.core.util.ViewUtils;

import java.util.List;

/**
 * A view that displays a list of planned connections.
 */
public class HomeModulePlannedConnectionsView extends HomeModulePagerView implements Dismissable {
    public PlannedPagerAdapter pagerAdapter;
    public HostContext homeScreen;

    public HomeModulePlannedConnectionsView(Context context) {
        super(context);
        initPager(R.layout.haf_view_home_module_plannedconnections, de.talnolor.common.R.id.home_module_plannedconnections_pager, de.talnolor.common.R.id.home_module_plannedconnections_page_indicator);
    }

    @Override
    public void onDismiss() {
        // set the adapter again so the pages are recreated
        setPagerAdapter(null);
        setPagerAdapter(pagerAdapter);
        // in right-to-left layouts the newest page is the last one
        if (AppUtils.isRtl(homeScreen.getContext()) && pagerAdapter != null && pager != null) {
            pager.setCurrentItem(pagerAdapter.getCount() - 1);
        }
    }

    public class PlannedPagerAdapter extends PagerAdapter {
        /**
         * Taken from the connection history when the adapter is built; every entry must be a
         * ConnectionHistoryItem, since each page casts it to that type.
         */
        public final List<HistoryItem<Connection>> items;
        public boolean rightToLeft;

        public PlannedPagerAdapter() {
            HistoryList<Connection> provider = HistoryManager.getConnectionHistory();
            items = provider.getItems();

            rightToLeft = AppUtils.isRtl(getContext());
        }

        @Override
        public int getCount() {
            // Three connections per page and at least one page: 7 items give ceil(2.33) = 3 pages,
            // and an empty history still gives 1 page for the no-favorites text.
            return Math.max((int) Math.ceil(items.size() / 3f), 1);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key object, so a view matches
            // only itself.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v;
            // With no history, the single page is a centered hint text instead of connections.
            if (this.items.size() == 0) {
                TextView text = new TextView(getContext());
                text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                text.setGravity(Gravity.CENTER);
                text.setPadding(0, 8, 0, 8);
                text.setText(de.talnolor.common.R.string.haf_history_no_favorites);
                v = text;
            } else {
                int slot = position;
                if (rightToLeft) {
                    // Reverses the order in right-to-left layouts: with 3 pages, position 0 shows
                    // slot 2 and position 2 shows slot 0.
                    slot = getCount() - position - 1;
                }

                int startIndex = slot * 3;
                // Number of items on this page, at most 3: with 7 items, slot 2 starts at index 6
                // and holds min(3, 1) = 1 item.
                int endIndex = Math.min(3, items.size() - startIndex);
                ConnectionHistoryItem[] objectRange = new ConnectionHistoryItem[endIndex];
                for (int i = 0; i < endIndex; i++) {
                    objectRange[i] = (ConnectionHistoryItem) items.get(i + startIndex);
                }
                PlannedConnectionsPage page = new PlannedConnectionsPage(getContext(), objectRange);
                v = page;
            }

            // The pager needs instantiateItem to add the page to the container itself, and
            // destroyItem removes it again.
            container.addView(v);
            return v;
        }
    }

    public class PlannedConnectionsPage extends LinearLayout {
        public final HomeModulePlannedConnectionsView outer = HomeModulePlannedConnectionsView.this;

        public PlannedConnectionsPage(Context context, ConnectionHistoryItem[] objectRange) {
            super(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setOrientation(LinearLayout.VERTICAL);
            this.setLayoutParams(params);

            LayoutInflater inflater = LayoutInflater.from(context);
            for (HistoryItem historyItem : objectRange) {
                // Inflated with the page as parent for layout params but not attached; it is added
                // below with the shared params.
                View historyItemView = inflater.inflate(R.layout.haf_view_plannedconnection_item, this, false);
                final Connection connection = (Connection) historyItem.getData();
                // Departure time and place come from the first part, arrival time and place from
                // the last part, and the duration from the whole connection.
                ViewUtils.setText((TextView) historyItemView.findViewById(de.talnolor.common.R.id.text_history_item_from_time), AppUiKt.formatStopTime(getContext(), connection.getFirstPart().getDepartureTime(), true));
                ViewUtils.setText((TextView) historyItemView.findViewById(de.talnolor.common.R.id.text_history_item_from), connection.getFirstPart().getLocation().getName());
                ViewUtils.setText((TextView) historyItemView.findViewById(de.talnolor.common.R.id.text_history_item_to_time), AppUiKt.formatStopTime(getContext(), connection.getLastPart().getArrivalTime(), true));
                ViewUtils.setText((TextView) historyItemView.findViewById(de.talnolor.common.R.id.text_history_item_to), connection.getLastPart().getLocation().getName());
                ViewUtils.setText((TextView) historyItemView.findViewById(de.talnolor.common.R.id.text_history_item_time), AppUiKt.formatShortTimeDuration(getContext(), connection.getDuration()));
                addView(historyItemView, params);
                // Each row opens its own connection when tapped.
                historyItemView.setOnClickListener(new PlannedConnectionClickListener(this, connection));
            }
        }
    }
}
