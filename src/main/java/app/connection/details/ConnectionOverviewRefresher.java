/*
 * Brings the connection overview screen's secondary views in line with its current state: the
 * options summary, pull-to-refresh, the header, the note text, the rating legend, the earlier,
 * later and now buttons, the push and p2w controls, the offline hint, the matrix paging and the
 * upper message list. Every part checks its own view for null, so missing views are skipped. The
 * withData flag limits the rebuild to state-only parts. LoadingStateUpdater posts it with false
 * after a loading change; with true it also rebuilds views from the search request and result.
 */
package app.connection.details;

import android.content.res.Resources;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.AppConfig;
import app.model2.FavoriteConnections;
import app.ui.connection.BaseAdapter2;
import app.ui.util.AppUiKt;
import app.util.AppUtils;
import app.util.MessageBuilder;
import app.core.util.OptionDescriptionRequest;
import app.core.util.ViewUtils;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.ui.planner.matrix.MatrixView;
import de.talnolor.ui.view.ConnectionOverviewHeaderView;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.OptionDescriptionView;

public class ConnectionOverviewRefresher implements Runnable {
    /**
     * When false, the options description, header data and rating legend are left untouched, and
     * only the state-driven parts below are refreshed.
     */
    public final boolean withData;
    public final ConnectionOverviewScreen screen;

    public ConnectionOverviewRefresher(ConnectionOverviewScreen screen, boolean load) {
        this.screen = screen;
        this.withData = load;
    }

    @Override // java.lang.Runnable
    public void run() {
        // A fresh OptionDescriptionRequest is built from the screen's current search request, and
        // both the text and the visibility come from it.
        if (this.screen.optionsDescription != null && this.screen.searchRequest != null && this.withData) {
            OptionDescriptionRequest optionDescriptionRequest = new OptionDescriptionRequest(this.screen.getContext(), this.screen.searchRequest);
            CharSequence text = OptionDescriptionView.getDescriptionText(optionDescriptionRequest, this.screen.getContext().getResources());
            this.screen.optionsDescription.setDescriptionText(text);
            this.screen.optionsDescription.setVisibility(OptionDescriptionView.getDescriptionVisibility(optionDescriptionRequest));
        }
        ConnectionOverviewScreen screen = this.screen;
        SwipeRefreshLayout layout = screen.swipeRefresh;
        // The enabled flag is only recomputed while no refresh is running, and it needs the screen
        // online, pull-to-refresh or hybrid configuration, and no search in progress.
        if (layout != null && !layout.isRefreshing()) {
            layout.setEnabled(screen.isOnline() && AppConfig.instance2.isPullToRefreshOrHybrid() && !this.screen.searching);
        }
        ConnectionOverviewScreen screen2 = this.screen;
        ConnectionOverviewHeaderView connectionOverviewHeaderView = screen2.overviewHeader;
        // Header data is only pushed when a search request exists and the run carries data.
        if (!(connectionOverviewHeaderView == null || screen2.searchRequest == null || !this.withData)) {
            connectionOverviewHeaderView.setData(screen2.searchRequest);
        }
        // Without a result the note is hidden; with one, it is rebuilt from scratch on every run.
        if (this.screen.noteText != null) {
            if (this.screen.connections != null) {
                Resources resources = this.screen.getContext().getResources();
                String text2 = "";
                String text3 = text2;
                // Each note part is added only when it applies. The realtime hint needs a result
                // without realtime data and DISPLAY_NO_RT_HINT enabled. The other three parts need
                // a non-empty resource string, so an empty string in a build leaves that part out.
                if (!this.screen.connections.hasRealtime() && MainConfig.instance.getBoolean("DISPLAY_NO_RT_HINT", false)) {
                    // MessageBuilder starts from the text so far and applies the shared content
                    // format to the new part, so the parts are joined in this fixed order.
                    StringBuilder sb = MessageBuilder.start(text3);
                    text3 = MessageBuilder.buildFormat(resources, R.string.haf_note_content_format, new Object[]{resources.getString(R.string.haf_note_no_realtime)}, sb);
                }
                if (resources.getString(R.string.haf_note_without_liability).length() > 0) {
                    StringBuilder sb2 = MessageBuilder.start(text3);
                    text3 = MessageBuilder.buildFormat(resources, R.string.haf_note_content_format, new Object[]{resources.getString(R.string.haf_note_without_liability)}, sb2);
                }
                if (resources.getString(R.string.haf_note_no_guarantee).length() > 0) {
                    StringBuilder sb3 = MessageBuilder.start(text3);
                    text3 = MessageBuilder.buildFormat(resources, R.string.haf_note_content_format, new Object[]{resources.getString(R.string.haf_note_no_guarantee)}, sb3);
                }
                if (resources.getString(R.string.haf_note_copyright).length() > 0) {
                    StringBuilder sb4 = MessageBuilder.start(text3);
                    text3 = MessageBuilder.buildFormat(resources, R.string.haf_note_content_format, new Object[]{resources.getString(R.string.haf_note_copyright, AppUtils.getCurrentYear())}, sb4);
                }
                // The heading is only put in front when at least one part was added; otherwise the
                // note text stays empty.
                if (text3.length() > 0) {
                    text2 = resources.getString(R.string.haf_note_head_format, resources.getString(R.string.haf_note_head)) + text3;
                } else {
                    text2 = text3;
                }
                // The assembled string is parsed as HTML, so markup in the resource formats is
                // rendered rather than shown literally.
                this.screen.noteText.setText(Html.fromHtml(text2));
                this.screen.noteText.setVisibility(View.VISIBLE);
            } else {
                this.screen.noteText.setVisibility(View.GONE);
            }
        }
        if (this.screen.sotLegendList != null && this.withData) {
            if (this.screen.connections != null) {
                TalnolorDataTypes.ChangeRating[] values = TalnolorDataTypes.ChangeRating.values();
                // One flag per ChangeRating value, indexed by ordinal, records which ratings occur
                // among the listed connections.
                boolean[] shownRatings = new boolean[values.length];
                // The legend is only shown when at least one connection carries a rating
                boolean hasRatings = false;
                // Ratings are only collected when the rating info reports SOT data. With no
                // connections, hasRatings stays false even then.
                if (this.screen.connections.getRatingInfo().hasSotData || this.screen.connections.getRatingInfo().sotData != null) {
                    for (int i = 0; i < this.screen.connections.size(); i++) {
                        // For example, if connections carry ratings with ordinals 0 and 3, only
                        // the guaranteed and unlikely legend items are added below.
                        shownRatings[this.screen.connections.getConnection(i).getRating().ordinal()] = true;
                        hasRatings = true;
                    }
                }
                if (hasRatings) {
                    this.screen.sotLegendList.setVisibility(View.VISIBLE);
                    // Child 0 stays in place and the item rows after it are removed. Index 1 is
                    // removed each time because the children shift down after each removal. With 4
                    // children, three removals leave only child 0.
                    if (this.screen.sotLegendList.getChildCount() > 1) {
                        int childCount = this.screen.sotLegendList.getChildCount();
                        for (int i2 = 1; i2 < childCount; i2++) {
                            ViewGroup sotLegendList = this.screen.sotLegendList;
                            sotLegendList.removeViewAt(1);
                        }
                    }
                    // Ordinals 0 to 4 map in order to guaranteed, reachable, no info, unlikely and
                    // impossible. Each is inflated from the same item layout with its own text and
                    // icon, and any ordinal above 4 gets no item.
                    if (shownRatings[0]) {
                        View inflate = LayoutInflater.from(this.screen.getContext()).inflate(de.talnolor.android.R.layout.haf_view_sot_legend_item, this.screen.sotLegendList, false);
                        ((TextView) inflate.findViewById(R.id.sot_legend_item_text)).setText(R.string.haf_sot_legend_guaranteed);
                        ((ImageView) inflate.findViewById(R.id.icon_sot)).setImageResource(de.talnolor.android.R.drawable.haf_sot_change_guaranteed);
                        this.screen.sotLegendList.addView(inflate);
                    }
                    if (shownRatings[1]) {
                        View inflate2 = LayoutInflater.from(this.screen.getContext()).inflate(de.talnolor.android.R.layout.haf_view_sot_legend_item, this.screen.sotLegendList, false);
                        ((TextView) inflate2.findViewById(R.id.sot_legend_item_text)).setText(R.string.haf_sot_legend_reachable);
                        ((ImageView) inflate2.findViewById(R.id.icon_sot)).setImageResource(de.talnolor.android.R.drawable.haf_sot_change_reachable);
                        this.screen.sotLegendList.addView(inflate2);
                    }
                    if (shownRatings[2]) {
                        View inflate3 = LayoutInflater.from(this.screen.getContext()).inflate(de.talnolor.android.R.layout.haf_view_sot_legend_item, this.screen.sotLegendList, false);
                        ((TextView) inflate3.findViewById(R.id.sot_legend_item_text)).setText(R.string.haf_sot_legend_noinfo);
                        ((ImageView) inflate3.findViewById(R.id.icon_sot)).setImageResource(de.talnolor.android.R.drawable.haf_sot_change_noinfo);
                        this.screen.sotLegendList.addView(inflate3);
                    }
                    if (shownRatings[3]) {
                        View inflate4 = LayoutInflater.from(this.screen.getContext()).inflate(de.talnolor.android.R.layout.haf_view_sot_legend_item, this.screen.sotLegendList, false);
                        ((TextView) inflate4.findViewById(R.id.sot_legend_item_text)).setText(R.string.haf_sot_legend_unlikely);
                        ((ImageView) inflate4.findViewById(R.id.icon_sot)).setImageResource(de.talnolor.android.R.drawable.haf_sot_change_unlikely);
                        this.screen.sotLegendList.addView(inflate4);
                    }
                    if (shownRatings[4]) {
                        View inflate5 = LayoutInflater.from(this.screen.getContext()).inflate(de.talnolor.android.R.layout.haf_view_sot_legend_item, this.screen.sotLegendList, false);
                        ((TextView) inflate5.findViewById(R.id.sot_legend_item_text)).setText(R.string.haf_sot_legend_impossible);
                        ((ImageView) inflate5.findViewById(R.id.icon_sot)).setImageResource(de.talnolor.android.R.drawable.haf_sot_change_impossible);
                        this.screen.sotLegendList.addView(inflate5);
                    }
                } else {
                    this.screen.sotLegendList.setVisibility(View.GONE);
                }
            } else {
                this.screen.sotLegendList.setVisibility(View.GONE);
            }
        }
        // In expandable-group mode the paging buttons are always hidden, and the now button is
        // left as it is.
        if (this.screen.mainConfigType != MainConfig.ConnectionGroupMode.EXPANDABLE_GROUPS) {
            ConnectionOverviewScreen screen3 = this.screen;
            // The buttons are only shown when no search is running and a result exists. The &&
            // ordering keeps hasEarlier and hasLater from being called on a null result.
            boolean visible = !screen3.searching && screen3.connections != null;
            ViewUtils.setVisible(this.screen.earlierButton, visible && this.screen.connections.hasEarlier());
            ViewUtils.setVisible(this.screen.laterButton, visible && this.screen.connections.hasLater());
            // When the adapter holds its own result set, its earlier and later flags replace the
            // ones just applied, whether or not a search is running.
            FavoriteConnections connections = this.screen.connectionAdapter.connections;
            if (connections != null) {
                ViewUtils.setVisible(this.screen.earlierButton, connections.hasEarlier());
                ViewUtils.setVisible(this.screen.laterButton, connections.hasLater());
            }
            ViewUtils.setVisible(this.screen.nowButton, visible);
        } else {
            ViewUtils.setVisible(screen2.earlierButton, false);
            ViewUtils.setVisible(this.screen.laterButton, false);
        }
        // Push controls and p2w buttons are refreshed on every run, whatever withData is.
        this.screen.updatePushButtons();
        this.screen.updatePushSection();
        ConnectionOverviewScreen.updateP2wButtons(this.screen);
        if (this.screen.offlineText != null) {
            // The offline hint needs hybrid search and a result without realtime data; its text
            // carries the result's search time.
            boolean showOfflineHint = MainConfig.SearchMethod.HYBRID == AppConfig.instance2.getSearchMethod() && this.screen.connections != null && !this.screen.connections.hasRealtime();
            this.screen.offlineText.setVisibility(showOfflineHint ? View.VISIBLE : View.GONE);
            if (showOfflineHint) {
                this.screen.offlineText.setText(AppUiKt.getOfflineHint(this.screen.getContext(), this.screen.connections.getSearchTime()));
            }
        }
        ConnectionOverviewScreen screen4 = this.screen;
        MatrixView matrixView = screen4.matrixView;
        // The matrix view offers earlier or later paging only where the matching button is both
        // visible and enabled, so it follows the button state set above.
        if (!(matrixView == null || screen4.earlierButton == null || screen4.laterButton == null)) {
            matrixView.setVisibilityEarlier(screen4.earlierButton.getVisibility() == View.VISIBLE && this.screen.earlierButton.isEnabled());
            this.screen.matrixView.setVisibilityLater(this.screen.laterButton.getVisibility() == View.VISIBLE && this.screen.laterButton.isEnabled());
        }
        ConnectionOverviewScreen screen5 = this.screen;
        CustomListView customListView = screen5.upperMessageList;
        BaseAdapter2 baseAdapter2 = screen5.upperMessageAdapter;
        // The upper message list is shown only when its adapter exists and holds at least one
        // item.
        ViewUtils.setVisible(customListView, baseAdapter2 != null && baseAdapter2.getItemCount() > 0);
    }
}
