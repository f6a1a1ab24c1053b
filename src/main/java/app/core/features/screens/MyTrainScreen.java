package app.core.features.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.common.R;

import app.base.HostContext;
import app.core.screen.BaseScreen;
import app.model2.Journey;
import app.state.AppState;

/**
 * "My train": the journey the user travels on (AppState), by name and direction, or a hint how to
 * choose one.
 */
public class MyTrainScreen extends BaseScreen {
    public TextView nameView;
    public TextView directionView;

    public MyTrainScreen(HostContext hostContext) {
        super(hostContext);
        setTitle(hostContext.getContext().getString(R.string.haf_nav_title_mytrain));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        nameView = new TextView(requireContext());
        directionView = new TextView(requireContext());
        layout.addView(nameView);
        layout.addView(directionView);
        refresh();
        return layout;
    }

    @Override
    public void refresh() {
        if (nameView == null) {
            return;
        }
        Journey journey = AppState.journey;
        if (journey == null) {
            nameView.setText(R.string.haf_mytrain_empty);
            directionView.setVisibility(View.GONE);
            return;
        }
        nameView.setText(journey.getName());
        directionView.setText(getString(R.string.haf_mytrain_direction, journey.getDirection()));
        directionView.setVisibility(journey.getDirection() != null ? View.VISIBLE : View.GONE);
    }
}
