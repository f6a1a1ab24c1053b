package de.talnolor.home.view;

import android.content.Context;
import android.widget.Button;

import app.base.HostContext;
import app.home.module.SimpleSearchResultListener;
import app.locationsearch.LocationSearchConfiguration;
import app.locationsearch.LocationSearchScreen;
import app.request.connection.ConnectionProduct;
import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.common.R;
import de.talnolor.messaging.FcmExecutors;

/**
 * The simple search module: a start and a destination field. Each picks a location in the
 * location search (result id 100 start, 200 destination) for the module's request, and the trip
 * planner opens with it, its other field to fill next (SimpleSearchResultListener).
 */
public class HomeModuleSimpleSearchView extends HomeModuleView {
    public static final String REQUEST_KEY = "homeSimpleSearch";
    public final ConnectionProduct route = new ConnectionProduct(null, null, null);
    public final Button startButton;
    public final Button targetButton;

    public HomeModuleSimpleSearchView(Context context) {
        super(context);
        startButton = addField(R.string.haf_hint_start, 100);
        targetButton = addField(R.string.haf_hint_target, 200);
    }

    public Button addField(int hint, int resultId) {
        Button button = new Button(getContext());
        button.setText(hint);
        button.setOnClickListener(v -> {
            LocationSearchScreen screen = new LocationSearchScreen();
            LocationSearchConfiguration configuration = new LocationSearchConfiguration();
            configuration.hint = getContext().getString(hint);
            FcmExecutors.setParameters(screen, configuration, REQUEST_KEY, resultId);
            host.getViewNavigation().show(screen, 7);
        });
        addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return button;
    }

    /** The picked location comes back while the host lives. */
    public void setHost(HostContext host) {
        this.host = host;
        FragmentResultManager.INSTANCE.addListener(REQUEST_KEY, host, new SimpleSearchResultListener(this, route));
    }
}
