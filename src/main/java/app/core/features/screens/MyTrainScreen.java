package app.core.features.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.common.R;

import app.base.HostContext;
import app.screens.JourneyDetailsFragment;
import app.state.AppState;

/**
 * "My train": the journey the user travels on (AppState) with its stops, asked for again each time
 * the screen opens, or a hint how to choose one.
 */
public class MyTrainScreen extends JourneyDetailsFragment {

    public MyTrainScreen(HostContext hostContext) {
        setHostContext(hostContext);
        setTitle(hostContext.getContext().getString(R.string.haf_nav_title_mytrain));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        journey = AppState.journey;
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (journey == null) {
            showError(getString(R.string.haf_mytrain_empty));
        }
        return view;
    }
}
