package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import de.talnolor.common.R;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

/**
 * The quick actions of a trip's details or a journey's stop list. Its navigate button shows for a
 * trip that can be navigated; it starts the trip's navigation or, while that runs, stops it. Its
 * map button shows where the map is offered.
 */
public class QuickactionView extends LinearLayout {

    public final Button navigateButton;
    public final Button mapButton;
    public QuickactionListener quickactionListener;
    public View.OnClickListener pushListener;

    /** Told of the actions the view offers besides its buttons. */
    public interface QuickactionListener {
    }

    public QuickactionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        navigateButton = new Button(context);
        navigateButton.setVisibility(View.GONE);
        addView(navigateButton);
        mapButton = new Button(context);
        mapButton.setText(R.string.haf_descr_map_show);
        mapButton.setVisibility(View.GONE);
        addView(mapButton);
    }

    public void setQuickactionListener(QuickactionListener listener) {
        quickactionListener = listener;
    }

    public void setMapButtonEnabled(boolean enabled) {
        mapButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setMapListener(View.OnClickListener listener) {
        mapButton.setOnClickListener(listener);
    }

    public void setPushListener(View.OnClickListener listener) {
        pushListener = listener;
    }

    public void setNavigateListener(View.OnClickListener listener) {
        navigateButton.setOnClickListener(listener);
    }

    public void applyState(ConnectionDetailsScreen.QuickactionState state) {
        navigateButton.setVisibility(state.navigable ? View.VISIBLE : View.GONE);
    }

    /** Start for a trip that can be navigated, else stop. */
    public void setNavigateButtonState(boolean canNavigate) {
        navigateButton.setText(canNavigate ? R.string.haf_navigate_start : R.string.haf_navigate_stop);
    }
}
