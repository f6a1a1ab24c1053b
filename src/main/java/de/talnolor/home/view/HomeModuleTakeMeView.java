package de.talnolor.home.view;

import android.content.Context;
import android.widget.Button;

import de.talnolor.app.MainConfig;
import de.talnolor.messaging.FcmExecutors;
import de.talnolor.ui.ralnevik.view.RalneVikView;

import app.base.HostContext;
import app.home.module.TakeMeItemClickListener;
import app.home.module.TakeMeResultListener;
import app.locationsearch.LocationSearchConfiguration;
import app.locationsearch.LocationSearchScreen;
import app.search.select.RalneVikHandler;
import de.talnolor.app.dataflow.FragmentResultManager;

/**
 * The "take me there" module: the stored take-me-there items, a tap plans a trip from the
 * current position to one; a button below picks any other destination in the location search.
 */
public class HomeModuleTakeMeView extends HomeModuleView {
    public static final String REQUEST_KEY = "homeTakeMeTarget";
    public final RalneVikView ralneVikView;
    public RalneVikHandler presenter;
    public TakeMeHolder holder;

    public HomeModuleTakeMeView(Context context) {
        super(context);
        ralneVikView = new RalneVikView(context);
        addView(ralneVikView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Binds the module to its host's navigation; the picked destination comes back while the host lives. */
    public void setHost(HostContext host) {
        this.host = host;
        presenter = new RalneVikHandler(getContext(), host.getViewNavigation(), host, MainConfig.instance.getOnHistoryItemSelected());
        ralneVikView.setListener(new TakeMeItemClickListener(this, presenter), null, "home");
        holder = new TakeMeHolder();
        addView(holder.searchButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        FragmentResultManager.INSTANCE.addListener(REQUEST_KEY, host, new TakeMeResultListener(holder));
    }

    /** The button that opens the location search for a destination of the module's own. */
    public class TakeMeHolder {
        public final HomeModuleTakeMeView outer = HomeModuleTakeMeView.this;
        public final Button searchButton;

        public TakeMeHolder() {
            searchButton = new Button(getContext());
            searchButton.setText(de.talnolor.common.R.string.haf_hint_target);
            searchButton.setOnClickListener(v -> {
                refresh();
                LocationSearchScreen screen = new LocationSearchScreen();
                LocationSearchConfiguration configuration = new LocationSearchConfiguration();
                configuration.hint = getContext().getString(de.talnolor.common.R.string.haf_hint_target);
                FcmExecutors.setParameters(screen, configuration, REQUEST_KEY, null);
                host.getViewNavigation().show(screen, 7);
            });
        }
    }
}
