package de.talnolor.ui.planner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import app.planner.ConnectionRequestActions;
import app.planner.header.HeaderViewModel;
import app.request.connection.ConnectionProduct;

import de.talnolor.common.R;

import unnamed.TripPlannerClickListener;

/**
 * The planner's request header: origin and destination, which open their location search when
 * tapped, a swap button and the search button.
 */
public class ConnectionRequestHeaderView extends LinearLayout {
    public final TextView startView;
    public final TextView targetView;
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
        // the fields follow the held request, which the location search and swap change
        actions.requestHolder.observe(owner, this::showRequest);
    }

    public void showRequest(ConnectionProduct request) {
        startView.setText(request != null && request.start != null ? request.start.getName() : null);
        targetView.setText(request != null && request.target != null ? request.target.getName() : null);
    }
}
