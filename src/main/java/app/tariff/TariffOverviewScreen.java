/*
 * Shows a tariff summary as a grouped, filterable list. onCreateView builds a frame holding the
 * list and a centred, hidden progress bar, then shows whatever getSummary returns. showSummary
 * keeps the unfiltered summary in allFares, derives the filter config from its fare sets, and
 * installs a new TariffList built from a filtered copy. onFilterChanged records a choice and calls
 * showSummary again with allFares, which keeps the current choices.
 */
package app.tariff;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.screen.MenuAction;
import app.core.screen.BaseScreen;
import app.model2.Connection;
import app.request.connection.ConnectionProduct;
import app.tariff.config.TariffFilterSelection;
import app.tariff.dialog.TariffFilterDialog;
import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.tariff.filters.config.TariffFilter;
import de.talnolor.tariff.filters.config.TariffFilterConfig;
import de.talnolor.data.Location;

/**
 * Lists the tariffs of a connection, of a location, or of a given tariff summary.
 */
public class TariffOverviewScreen extends BaseScreen implements TariffFilterCallback {

    /**
     * Each constructor fills one combination of these sources, and getSummary uses the first one
     * that yields a summary.
     */
    public Connection connection;
    public ConnectionProduct requestParams;
    public Location location;
    public TariffBuilder.TariffSummary summary;
    /**
     * This is created in onCreateView. showSummary dereferences it, so showSummary may only run
     * once the view exists.
     */
    public RecyclerView listView;
    public ProgressBar progressView;
    /** The fares of the summary shown, before the filter narrows them. */
    public TariffBuilder.TariffSummary allFares;
    /**
     * Derived from allFares. filterSelection holds the value chosen per filter key and starts
     * fresh from this config.
     */
    public TariffFilterConfig filterConfig;
    public TariffFilterSelection filterSelection;
    public MenuAction filterAction;

    public TariffOverviewScreen() {
    }

    public TariffOverviewScreen(Connection connection, ConnectionProduct requestParams) {
        this.connection = connection;
        this.requestParams = requestParams;
    }

    public TariffOverviewScreen(Location location) {
        this.location = location;
    }

    public TariffOverviewScreen(TariffBuilder.TariffSummary summary, ConnectionProduct requestParams) {
        this.summary = summary;
        this.requestParams = requestParams;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);
        listView = new RecyclerView(context);
        listView.setLayoutManager(new LinearLayoutManager(context));
        progressView = new ProgressBar(context);
        progressView.setVisibility(View.GONE);
        root.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(progressView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        // This runs after the views exist because showSummary sets the adapter on listView. A null
        // summary leaves the list without an adapter.
        showSummary(getSummary(context));
        return root;
    }

    /** The given summary, else one built from the connection's or the location's tariff. */
    public TariffBuilder.TariffSummary getSummary(Context context) {
        // Precedence is a given summary, then the connection's tariff (built with the connection),
        // then the location's tariff. The result is null when none of them has a tariff.
        if (summary != null) {
            return summary;
        }
        if (connection != null && connection.getTariff() != null) {
            return TariffBuilder.buildTariffSummary(context, connection.getTariff(), false, connection);
        }
        if (location != null && location.getTariff() != null) {
            return TariffBuilder.buildTariffSummary(context, location.getTariff(), false, null);
        }
        return null;
    }

    /** The summary's fares that fit the filter; the filter is offered in the menu where the fares carry filter properties. */
    public void showSummary(TariffBuilder.TariffSummary tariffSummary) {
        // The reference check makes a new summary reset the filter config and choices.
        // onFilterChanged passes allFares back, so its choices are kept.
        if (tariffSummary != null && tariffSummary != allFares) {
            allFares = tariffSummary;
            filterConfig = TariffFilterConfig.fromFareSets(tariffSummary.fareSets);
            filterSelection = new TariffFilterSelection(filterConfig);
            // The menu action is added at most once per screen, and only when the first filter
            // group has entries.
            if (filterAction == null && !filterConfig.getFilterGroups().get(0).isEmpty()) {
                filterAction = addMenuAction(R.string.haf_tariff_filter_title, 10,
                        () -> new TariffFilterDialog(allFares.fareSets, filterConfig, filterSelection, this).show(requireContext()));
            }
        }
        // The list always gets a filtered copy. allFares stays unfiltered so a later choice can
        // bring fares back.
        TariffBuilder.TariffSummary shown = tariffSummary == null ? null : filtered(tariffSummary);
        // The filtered summary is passed as both the items and the summary, shown in GROUPED mode
        // with overview mode on.
        listView.setAdapter(shown == null ? null : new TariffList(requireActivity(), shown, shown, true, this,
                new TariffActions(requireActivity(), getScreenStack()), MainConfig.TariffListMode.GROUPED));
    }

    /** A fare fits unless one of its filter properties leaves out the value chosen for it; fare sets without a fitting fare are left out. */
    public TariffBuilder.TariffSummary filtered(TariffBuilder.TariffSummary summary) {
        List<TariffBuilder.FareSet> sets = new ArrayList<>();
        for (TariffBuilder.FareSet set : summary.fareSets) {
            List<TariffBuilder.TariffFare> fares = new ArrayList<>();
            for (TariffBuilder.TariffFare fare : set.fares) {
                // Every attribute of the fare must pass, and a key with no chosen value passes.
                // Example: attributes {class: [1, 2]} fit a chosen class of 2 and are dropped for
                // 3. A fare without attributes always fits.
                boolean fits = true;
                for (Map.Entry<String, List<String>> attribute : fare.attributes.entrySet()) {
                    String chosen = filterSelection.selections.get(attribute.getKey());
                    fits &= chosen == null || attribute.getValue().contains(chosen);
                }
                if (fits) {
                    fares.add(fare);
                }
            }
            // Sets the filter leaves empty are dropped. Kept sets are copied with only their
            // fitting fares.
            if (!fares.isEmpty()) {
                sets.add(new TariffBuilder.FareSet(set.name, set.description, fares, set.iconName, set.messages));
            }
        }
        // All other summary fields are carried over unchanged.
        return new TariffBuilder.TariffSummary(sets, summary.messages, summary.hasTickets, summary.showQuickAction,
                summary.hasEosTickets, summary.showNote, summary.link, summary.alternateLink);
    }

    @Override
    public void onFilterChanged(TariffFilter filter, int selectedIndex) {
        // A negative index is ignored and changes nothing.
        if (selectedIndex >= 0) {
            // This replaces any earlier choice for the same key.
            filterSelection.selections.put(filter.getKey(), filter.getValues().get(selectedIndex));
            // allFares is the same reference, so showSummary keeps the choices and only filters
            // again.
            showSummary(allFares);
        }
    }
}
