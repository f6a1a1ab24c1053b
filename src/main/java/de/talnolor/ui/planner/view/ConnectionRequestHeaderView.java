/*
 * Builds the planner's request header in code and binds it to request data: two location fields, a
 * via list, swap and search buttons. setViewModel and setActions each register showRequest as an
 * observer, one on the view model's request data and one on the actions' request holder, so both
 * sources repaint the same fields. setActions observes with the owner field, which only
 * setViewModel assigns, so setViewModel has to run first.
 */
package de.talnolor.ui.planner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import app.input.location.LocationInput;
import app.planner.ConnectionRequestActions;
import app.planner.header.HeaderViewModel;
import app.request.connection.ConnectionProduct;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.ui.view.ViaListView;

import unnamed.TripPlannerClickListener;

/**
 * The planner's request header: origin, destination and the vias (MAX_VIAS), which open their
 * location search when tapped (a via's delete button removes it), a swap button and the search
 * button.
 */
public class ConnectionRequestHeaderView extends LinearLayout {
    public final TextView startView;
    public final TextView targetView;
    public final ViaListView viaList;
    public final Button swapButton;
    public final Button searchButton;
    public HeaderViewModel viewModel;
    public ConnectionRequestActions actions;
    public LifecycleOwner owner;

    public ConnectionRequestHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        startView = addField(R.id.input_start, R.string.haf_hint_start);
        targetView = addField(R.id.input_target, R.string.haf_hint_target);
        viaList = new ViaListView(context, null);
        // setActions and showRequest both loop over viaList.maxVias, so this configured maximum
        // decides how many via slots get listeners and text.
        viaList.setMaxVias(MainConfig.instance.getMaxVias());
        addView(viaList);
        swapButton = new Button(context);
        swapButton.setText(R.string.haf_planner_swap);
        addView(swapButton);
        searchButton = new Button(context);
        searchButton.setId(R.id.button_search);
        searchButton.setText(R.string.haf_planner_search);
        addView(searchButton);
    }

    public final TextView addField(int id, int hint) {
        TextView field = new TextView(getContext());
        field.setId(id);
        field.setHint(hint);
        field.setPadding(0, 16, 0, 16);
        addView(field);
        return field;
    }

    public void setViewModel(HeaderViewModel viewModel, LifecycleOwner owner) {
        this.viewModel = viewModel;
        this.owner = owner;
        viewModel.requestData.observe(owner, this::showRequest);
    }

    public void setActions(ConnectionRequestActions actions) {
        this.actions = actions;
        startView.setOnClickListener(new TripPlannerClickListener(0, actions));
        targetView.setOnClickListener(new TripPlannerClickListener(1, actions));
        swapButton.setOnClickListener(new TripPlannerClickListener(5, actions));
        searchButton.setOnClickListener(v -> actions.triggerRequest(false));
        for (int i = 0; i < viaList.maxVias; i++) {
            // Copying into a fresh local gives each lambda its own slot number instead of the
            // changing loop variable.
            int index = i;
            viaList.setViaClickListener(i, v -> actions.openVia(index));
            // Deleting clears the via in the location input under the field number FIELD_VIA +
            // index (for slot 2, FIELD_VIA + 2). The text shown here is not cleared directly.
            viaList.setViaDeleteListener(i, v -> actions.locationInput.setLocation(null, LocationInput.FIELD_VIA + index));
        }
        // the fields follow the held request, which the location search and swap change
        actions.requestHolder.observe(owner, this::showRequest);
    }

    /**
     * A null request, or a null start, target or via, blanks that field. Each via's delete button
     * is shown only while its slot holds a location. For example, with one via, slot 0 shows its
     * name and a delete button, and slot 1 gets null text and a GONE button.
     */
    public void showRequest(ConnectionProduct request) {
        startView.setText(request != null && request.start != null ? request.start.getName() : null);
        targetView.setText(request != null && request.target != null ? request.target.getName() : null);
        for (int i = 0; i < viaList.maxVias; i++) {
            Location via = request != null ? request.getVia(i) : null;
            viaList.setViaInputText(i, via != null ? via.getName() : null);
            viaList.setViaDeleteVisibility(i, via != null ? VISIBLE : GONE);
        }
    }
}
