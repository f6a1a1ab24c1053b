/*
 * Adapter that lists a walking section's navigation steps as rows, one view per step.
 */
package app.map.flyout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.model2.NavigationStep;
import app.model2.Vehicle;
import app.ui.connection.BaseAdapter2;
import app.core.util.LineStyleHelper;
import de.talnolor.common.R;
import de.talnolor.ui.view.IVNavigationLineView;

import java.util.Vector;

public final class WalkSectionAdapter extends BaseAdapter2 {

    public final Vehicle walkSection;

    public final Context context;

    /**
     * Read once from resources at construction, so a resource change needs a new adapter.
     */
    public final boolean showDividers;

    /**
     * Computed once from the section's line style and used for every row.
     */
    public final int lineColor;

    public WalkSectionAdapter(Vehicle vehicle, Context context) {
        this.walkSection = vehicle;
        this.context = context;
        this.showDividers = context.getResources().getBoolean(R.bool.haf_dividers_enabled);
        LineStyleHelper lineStyle = LineStyleHelper.forDetails(context, vehicle);
        this.lineColor = lineStyle.getLineColor();
    }

    @Override
    public int getCount() {
        // A section without navigation elements yields zero rows instead of failing.
        Vector<NavigationStep> steps = this.walkSection.getNavigationElements();
        if (steps != null) {
            return steps.size();
        }
        return 0;
    }

    @Override
    public View getFooterView(ViewGroup viewGroup) {
        return null;
    }

    @Override
    public View getView(int i, ViewGroup viewGroup) {
        // A new row view is built on every call; no view is recycled.
        IVNavigationLineView iVNavigationLineView = new IVNavigationLineView(this.context);
        iVNavigationLineView.setShowBottomDivider(this.showDividers);
        Vector<NavigationStep> steps = this.walkSection.getNavigationElements();
        // getCount returns zero when steps are null, so the null step case is not reached through
        // normal counting.
        iVNavigationLineView.setNavigationElement(this.walkSection, steps != null ? steps.get(i) : null, null, this.lineColor);
        View perlView = iVNavigationLineView.perlView;
        // The perl view takes no space in these rows.
        perlView.setVisibility(View.GONE);
        return iVNavigationLineView;
    }
}
