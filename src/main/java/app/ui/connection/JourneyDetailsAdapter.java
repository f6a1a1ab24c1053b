/*
 * RecyclerView adapter for a journey's details, laid out as fixed sections in viewTypes order: a
 * header row, the first stop, the stopovers, the last stop and a footer row. setJourney turns a
 * RouteSet into StopListItems, skipping null stops and, when configured, stops with no times; it
 * also feeds stopAdapter and resets the line decorator. Each position is mapped to a section by
 * summing section sizes. Stop rows register their perl with the decorator as they are bound. Flags
 * and listeners in public fields are read at bind time, so callers set them and then refresh the
 * adapter.
 */
package app.ui.connection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.QuickactionView;
import de.talnolor.ui.view.StopLineView;
import de.talnolor.ui.view.perl.PerlView;

import java.util.ArrayList;
import java.util.List;

import app.base.AppConfig;
import app.model2.MessageSource;
import app.model2.RouteSet;
import app.model2.Stop2;
import app.screens.StopActionHandler;
import app.menu.messages.MessageMappingLoader;
import app.util.LineDecorator;
import app.core.util.LineStyleHelper;
import app.core.util.ViewUtils;

public class JourneyDetailsAdapter extends RecyclerView.Adapter {
    // View types in display order: header, first stop, stopovers, last stop, footer
    public static final int[] viewTypes = {1, 6, 7, 8, 11};
    public BaseAdapter2 lowerAdapter;
    public CharSequence lowerNote;
    public View.OnClickListener mapListener;
    public DetailListener onDetailsChoicedListener;
    public View.OnClickListener pushListener;
    public QuickactionView.QuickactionListener quickListener;
    public boolean showError;
    public boolean showLowerList;
    public boolean showMapButton;
    public boolean showProgress;
    public boolean showUpperList;
    public BaseAdapter2 upperAdapter;
    /**
     * Given the journey in setJourney and shown in the header, where the list is hidden whenever
     * this adapter has no items.
     */
    public final AttributeAdapter stopAdapter;
    /**
     * Stops kept by setJourney, in route order; the first and last entries back the one-row first
     * and last sections, and the rest back the stopover section.
     */
    public final List<StopListItem> journeyItems = new ArrayList();
    /**
     * Computed once at construction from app config, then copied into each stop view's
     * pushEnabled.
     */
    public final boolean stopDividers = (AppConfig.instance.hasFeature(4) && AppConfig.instance.supportsPushMode(MainConfig.JourneyPushMode.ALL));
    public LineStyleHelper colorScheme;
    public StopClickListener onStopClickListener;
    public CharSequence errorMessage;
    /**
     * Chains the stop rows' perl views; it is reset in setJourney and receives one perl for each
     * bound stop.
     */
    public final LineDecorator perlHelper = new LineDecorator();
    public final Context context;
    public LayoutInflater inflater;

    public interface DetailListener {
    }

    public interface StopClickListener {
    }

    public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
        public abstract void bind(T t);

        public BaseViewHolder(View view) {
            super(view);
        }
    }

    public class FooterViewHolder extends BaseViewHolder<Void> {
        public final CustomListView lowerList;
        public final TextView noteText;

        public FooterViewHolder(View view) {
            super(view);
            this.lowerList = (CustomListView) view.findViewById(R.id.rt_lower_lv);
            this.noteText = (TextView) view.findViewById(de.talnolor.common.R.id.text_note);
        }

        @Override
        public void bind(Void unused) {
            // The lower list gets no adapter while it is hidden.
            this.lowerList.setAdapter(JourneyDetailsAdapter.this.showLowerList ? JourneyDetailsAdapter.this.lowerAdapter : null);
            this.noteText.setText(JourneyDetailsAdapter.this.lowerNote);
            ViewUtils.setVisible(this.lowerList, JourneyDetailsAdapter.this.showLowerList);
        }
    }

    public class HeaderViewHolder extends BaseViewHolder<Void> {
        /**
         * Field names and layout ids cross: attributesList uses rt_upper_lv and gets upperAdapter,
         * while upperList uses attributes_lv and gets stopAdapter.
         */
        public final CustomListView attributesList = ((CustomListView) this.itemView.findViewById(R.id.rt_upper_lv));
        public final CustomListView upperList;
        public final QuickactionView quickActions;
        public final TextView errorText = ((TextView) this.itemView.findViewById(de.talnolor.common.R.id.text_error_message));
        public final View progressView = this.itemView.findViewById(de.talnolor.common.R.id.progress_load);

        public HeaderViewHolder(View view) {
            super(view);
            this.upperList = (CustomListView) view.findViewById(R.id.attributes_lv);
            this.quickActions = (QuickactionView) view.findViewById(de.talnolor.common.R.id.journey_detail_navigation_quickactions);
        }

        @Override
        public void bind(Void unused) {
            this.attributesList.setAdapter(JourneyDetailsAdapter.this.showUpperList ? JourneyDetailsAdapter.this.upperAdapter : null);
            this.upperList.setAdapter(JourneyDetailsAdapter.this.stopAdapter);
            this.quickActions.setQuickactionListener(JourneyDetailsAdapter.this.quickListener);
            this.quickActions.setMapButtonEnabled(JourneyDetailsAdapter.this.showMapButton);
            this.errorText.setText(JourneyDetailsAdapter.this.errorMessage);
            ViewUtils.setVisible(this.attributesList, JourneyDetailsAdapter.this.showUpperList);
            ViewUtils.setVisible(this.errorText, JourneyDetailsAdapter.this.showError);
            ViewUtils.setVisible(this.upperList, JourneyDetailsAdapter.this.stopAdapter.getItemCount() > 0);
            ViewUtils.setVisible(this.progressView, JourneyDetailsAdapter.this.showProgress);
            this.quickActions.setPushListener(JourneyDetailsAdapter.this.pushListener);
            this.quickActions.setMapListener(JourneyDetailsAdapter.this.mapListener);
        }
    }

    public class StopViewHolder extends BaseViewHolder<StopListItem> implements View.OnClickListener {
        public StopLineView stopView;
        public StopListItem item;

        @Override
        public void onClick(View view) {
            ((StopActionHandler) JourneyDetailsAdapter.this.onStopClickListener).stopClickHandler.onStopClicked(this.item.stop, view);
        }

        public StopViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            this.stopView = (StopLineView) view;
        }

        @Override
        public void bind(StopListItem stopListItem) {
            this.item = stopListItem;
            boolean notLast = true;
            StopLineView stopLineView = this.stopView;
            // Only the last item in journeyItems loses its bottom divider; both divider resource
            // flags must also be on for any divider to show.
            if (JourneyDetailsAdapter.this.journeyItems.indexOf(stopListItem) == JourneyDetailsAdapter.this.journeyItems.size() - 1) {
                notLast = false;
            }
            stopLineView.setShowBottomDivider(notLast && JourneyDetailsAdapter.this.context.getResources().getBoolean(de.talnolor.common.R.bool.haf_dividers_enabled) && JourneyDetailsAdapter.this.context.getResources().getBoolean(de.talnolor.common.R.bool.haf_fahrt_dividers_enabled));
            this.stopView.setStop(stopListItem);
            int indexOf = JourneyDetailsAdapter.this.journeyItems.indexOf(stopListItem);
            RouteSet route = stopListItem.route;
            int i = stopListItem.routeIndex;
            // The trouble marker is reset first because holders are recycled; message colors are
            // then applied only when the item knows its route and route index.
            this.stopView.perlView.setTroubleSection(PerlView.TroubleSection.NONE);
            if (!(route == null || i == -1)) {
                StopLineView stopLineView2 = this.stopView;
                MessageSource[] messageSourceArr = new MessageSource[2];
                messageSourceArr[0] = route;
                messageSourceArr[1] = stopListItem.stop;
                stopLineView2.setPerlViewMessageColors(i, messageSourceArr);
            }
            // The perl is registered at the item's list position, and the decorator then updates
            // the chain.
            JourneyDetailsAdapter.this.perlHelper.addPerl(this.stopView.perlView, indexOf);
            JourneyDetailsAdapter.this.perlHelper.update();
            View view = this.stopView.actionView;
            if (view != null) {
                // actionView may be absent from the layout, in which case no click handler is set.
                view.setOnClickListener(new StopItemClickListener(this, indexOf));
            }
        }
    }

    /**
     * The upper and lower adapters go to the header and footer lists, and the decorator gets a
     * fresh PerlView as its base.
     */
    public JourneyDetailsAdapter(Context context2, BaseAdapter2 baseAdapter2, BaseAdapter2 baseAdapter22) {
        AttributeAdapter attributeAdapter = new AttributeAdapter(context2, null);
        this.stopAdapter = attributeAdapter;
        this.inflater = LayoutInflater.from(context2);
        this.context = context2;
        this.upperAdapter = baseAdapter2;
        this.lowerAdapter = baseAdapter22;
        PerlView perlView = new PerlView(context2, null, 0);
        LineDecorator lineDecorator = this.perlHelper;
        lineDecorator.basePerlView = perlView;
    }

    /**
     * Header (1) and footer (11) are always one row each; first (6) and last (8) are one row each
     * only when there are at least two stops; stopovers (7) take the rest; unknown types count 0.
     * For example, 5 stops give 1+1+3+1+1 = 7 rows, while 1 stop gives only the header and footer,
     * so the single stop is not shown.
     */
    public int getSectionSize(int i) {
        if (i == 1 || i == 11) {
            return 1;
        }
        if (i != 6) {
            if (i == 7) {
                return Math.max(0, this.journeyItems.size() - 2);
            }
            if (i != 8) {
                return 0;
            }
        }
        return this.journeyItems.size() >= 2 ? 1 : 0;
    }

    /**
     * Sums the sizes of the sections before the given type in viewTypes; for example, with 5
     * stops, type 7 starts at 2 and type 11 at 6. A type not in viewTypes gets the total count.
     */
    public int getSectionOffset(int i) {
        int i2 = 0;
        for (int type : viewTypes) {
            if (type == i) {
                break;
            }
            i2 += getSectionSize(type);
        }
        return i2;
    }

    /**
     * Nothing here notifies the adapter, so the caller must refresh it afterwards.
     */
    public void setJourney(RouteSet routeSet) {
        this.stopAdapter.setQuery(routeSet);
        this.journeyItems.clear();
        int stopCount = routeSet.getStopCount();
        for (int i = 0; i < stopCount; i++) {
            boolean isLast = true;
            boolean isFirst = i == 0;
            if (i != stopCount - 1) {
                isLast = false;
            }
            Stop2 stop = routeSet.getStop(i);
            if (stop != null) {
                // A stop is hidden only when the config flag is on and both its arrival and
                // departure times are negative.
                if (!(MainConfig.instance.isHideStopsWithNoTimes() && stop.getArrivalTime() < 0 && stop.getDepartureTime() < 0)) {
                    MessageMappingLoader instance = MessageMappingLoader.getInstance(this.context);
                    JourneyDetailsLocationItemLoader journeyDetailsLocationItemLoader = new JourneyDetailsLocationItemLoader(this.context, instance.containers.get("JourneyDetailsLocation"), stop, false);
                    LocationInfoText locationInfoText = new LocationInfoText(this.context, instance.containers.get("JourneyDetailsLocationInfo"), stop);
                    // The three booleans come from the route index i, not from the position in
                    // journeyItems, so when the route's first stop is filtered out, no kept item
                    // is treated as first.
                    StopListItem stopListItem = new StopListItem(this.context, stop, this.colorScheme, !isFirst, !isLast, !(isFirst || isLast), false, false, journeyDetailsLocationItemLoader, null, locationInfoText, null);
                    stopListItem.route = routeSet;
                    // routeIndex keeps the route position, which StopViewHolder passes to
                    // setPerlViewMessageColors.
                    stopListItem.routeIndex = i;
                    this.journeyItems.add(stopListItem);
                }
            }
        }
        // The route is reloaded, registered perls are dropped and arranged is cleared, so rows
        // bound next are chained anew.
        LineDecorator lineDecorator = this.perlHelper;
        lineDecorator.routeHelper.reset();
        lineDecorator.routeHelper.load(routeSet);
        lineDecorator.perlViews.clear();
        lineDecorator.arranged = false;
    }

    @Override
    public int getItemCount() {
        int i = 0;
        for (int type : viewTypes) {
            i += getSectionSize(type);
        }
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        // Walks the sections in order; the footer type is returned for any position past the
        // others without a range check, so with 5 stops position 6 gives 11.
        int i2 = 0;
        while (true) {
            int[] types = viewTypes;
            if (i2 >= types.length - 1) {
                return types[i2];
            }
            int sectionSize = getSectionSize(types[i2]);
            int sectionOffset = getSectionOffset(types[i2]);
            if (i >= sectionOffset && i < sectionOffset + sectionSize) {
                return types[i2];
            }
            i2++;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        int itemViewType = getItemViewType(i);
        if (itemViewType == 1 || itemViewType == 11) {
            baseViewHolder.bind(null);
        } else if (itemViewType != 6) {
            if (itemViewType != 7) {
                if (itemViewType == 8) {
                    // The last-stop section always shows the final kept item.
                    baseViewHolder.bind(this.journeyItems.get(this.journeyItems.size() - 1));
                }
            } else {
                // A stopover position maps to list index i − offset + 1, skipping the first stop;
                // with offset 2, position 2 binds journeyItems[1].
                baseViewHolder.bind(this.journeyItems.get(i - (getSectionOffset(itemViewType) - 1)));
            }
        } else {
            // The first-stop section always shows journeyItems[0].
            baseViewHolder.bind(this.journeyItems.get(0));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        BaseViewHolder viewHolder;
        if (i == 1) {
            viewHolder = new HeaderViewHolder(this.inflater.inflate(R.layout.haf_view_journey_details_header, viewGroup, false));
        } else if (i == 6 || i == 7 || i == 8) {
            // Stopovers use the stopover layout; first and last stops use the plain stop layout.
            int i2 = R.layout.haf_view_journey_stopover;
            if (i != 7) {
                i2 = R.layout.haf_view_journey_stop;
            }
            StopLineView stopLineView = (StopLineView) this.inflater.inflate(i2, viewGroup, false);
            stopLineView.pushEnabled = this.stopDividers;
            viewHolder = new StopViewHolder(stopLineView);
        } else {
            viewHolder = new FooterViewHolder(this.inflater.inflate(R.layout.haf_view_journey_details_footer, viewGroup, false));
        }
        return viewHolder;
    }
}
