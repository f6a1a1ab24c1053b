/*
 * Turns a tariff summary into one flat row list for a RecyclerView, mixing FareSet headers and
 * TariffFare rows in display order. The rows come from the summary, the list mode and the set of
 * expanded fare sets. Toggling a header changes that set, rebuilds every row and redraws the whole
 * list. Both row kinds use the same three-text layout, filled differently when bound, and taps go
 * to the shared TariffActions.
 */
package app.tariff;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.main.tariff.TariffItem;
import app.model2.ContentType;
import app.model2.Itemized;
import de.talnolor.app.MainConfig;
import de.talnolor.common.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The fare sets of a tariff summary as a list: a header row per fare set (none when UNGROUPED)
 * and a row per fare; EXPANDABLE lists show a set's fares after its header is tapped,
 * AUTO_EXPAND_FIRST starts with the first set open. Tapping a fare opens its link, its information
 * row (where it has one) the fare's information link.
 */
public class TariffList extends TariffItem {

    public final Activity activity;
    public final Itemized items;
    public final TariffBuilder.TariffSummary summary;
    public final boolean overviewMode;
    public final TariffFilterCallback filterCallback;
    public final TariffActions actions;
    public final MainConfig.TariffListMode mode;
    /**
     * Fare sets whose fares are listed in the expandable modes. Other modes ignore it.
     */
    public final Set<TariffBuilder.FareSet> expanded = new HashSet<>();
    /**
     * The current rows in display order, each either a FareSet header or a TariffFare. Adapter
     * positions index into this list.
     */
    public final List<Object> rows = new ArrayList<>();

    public TariffList(Activity activity, Itemized items, TariffBuilder.TariffSummary summary, boolean overviewMode,
                      TariffFilterCallback filterCallback, TariffActions actions, MainConfig.TariffListMode mode) {
        this.activity = activity;
        this.items = items;
        this.summary = summary;
        this.overviewMode = overviewMode;
        this.filterCallback = filterCallback;
        this.actions = actions;
        this.mode = mode;
        // This must run before buildRows, which reads expanded. A null or empty summary leaves
        // nothing open.
        if (mode == MainConfig.TariffListMode.AUTO_EXPAND_FIRST && summary != null && !summary.fareSets.isEmpty()) {
            expanded.add(summary.fareSets.get(0));
        }
        buildRows();
    }

    /**
     * Any other mode lists every fare, because buildRows adds fares whenever this is false.
     */
    public boolean isExpandable() {
        return mode == MainConfig.TariffListMode.EXPANDABLE || mode == MainConfig.TariffListMode.AUTO_EXPAND_FIRST;
    }

    public void buildRows() {
        // Rows are cleared first so a rebuild after a toggle does not append duplicates. Example:
        // two sets of 2 and 3 fares give 5 rows under UNGROUPED, 7 in a non-expandable grouped
        // mode, and only the 2 headers under EXPANDABLE with nothing open.
        rows.clear();
        if (summary == null || mode == MainConfig.TariffListMode.OFF) {
            return;
        }
        for (TariffBuilder.FareSet set : summary.fareSets) {
            if (mode != MainConfig.TariffListMode.UNGROUPED) {
                rows.add(set);
            }
            if (!isExpandable() || expanded.contains(set)) {
                rows.addAll(set.fares);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // 0 marks a header row and 1 a fare row. Both get the same view shape, so the type only
        // keeps their recycled rows apart.
        return rows.get(position) instanceof TariffBuilder.FareSet ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Child order is fixed as title, detail, info, because onBindViewHolder finds them by
        // index 0, 1 and 2.
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.addView(new TextView(parent.getContext()));
        row.addView(new TextView(parent.getContext()));
        row.addView(new TextView(parent.getContext()));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LinearLayout row = (LinearLayout) holder.itemView;
        TextView title = (TextView) row.getChildAt(0);
        TextView detail = (TextView) row.getChildAt(1);
        TextView info = (TextView) row.getChildAt(2);
        // A recycled row may still show a previous fare's info line, so it is hidden before
        // binding.
        info.setText(null);
        info.setVisibility(View.GONE);
        Object item = rows.get(position);
        if (item instanceof TariffBuilder.FareSet) {
            TariffBuilder.FareSet set = (TariffBuilder.FareSet) item;
            title.setText(set.name);
            detail.setText(set.description);
            // The null listener clears one left over from a recycled row when headers cannot
            // expand.
            row.setOnClickListener(isExpandable() ? v -> toggle(set) : null);
        } else {
            TariffBuilder.TariffFare fare = (TariffBuilder.TariffFare) item;
            title.setText(fare.name);
            detail.setText(fare.priceText);
            row.setOnClickListener(v -> actions.openLink(fare.link));
            // The info row shows only for an information link whose type is something other than
            // NONE.
            if (fare.alternateLink != null && fare.alternateLink.getType() != ContentType.NONE) {
                info.setText(R.string.haf_tariff_fare_info);
                info.setVisibility(View.VISIBLE);
                info.setOnClickListener(v -> actions.openLink(fare.alternateLink));
            }
        }
        // This runs after either branch, so an empty description or price text hides the detail
        // line.
        detail.setVisibility(detail.getText().length() > 0 ? View.VISIBLE : View.GONE);
    }

    public void toggle(TariffBuilder.FareSet set) {
        // remove reports whether the set was open. When it was not, it is added, so each call
        // flips the set. Example: with {A} open, toggle(A) empties the set and A's fares leave the
        // rows.
        if (!expanded.remove(set)) {
            expanded.add(set);
        }
        buildRows();
        // Rows can appear or vanish anywhere, so the whole list is redrawn.
        notifyDataSetChanged();
    }
}
