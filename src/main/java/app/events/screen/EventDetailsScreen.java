/*
 * Shows one event's details: a WebView loads the page whose address comes from the event's
 * getTerminus, a search button opens trip planning to the event, and the event is placed on a map.
 * When the app-wide map flag is set, the overlay goes onto the map screen passed in and is redrawn
 * whenever that map reports ready; otherwise a map button creates a separate map on demand. The
 * FocusState returned by the map view model is kept in cancelable and invalidated before each new
 * overlay and when the map is left.
 */
package app.events.screen;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import de.talnolor.common.R;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.tracking.Webbug;

import app.base.AppConfig;
import app.core.screen.BaseScreen;
import app.client.framework.MapAwareScreen;
import app.map.focus.FocusState;
import app.map.model.FocusMode;
import app.map.MapScreen;
import app.model2.Event;
import app.ui.util.AppUiKt;
import app.util.AppUtils;
import app.core.util.ViewUtils;

public class EventDetailsScreen extends BaseScreen implements MapAwareScreen {
    public static final int DEFAULT_MODE = 0;
    public FocusState cancelable;
    public final Event event;
    public MapScreen mapScreen;

    /**
     * The passed map screen is kept only when the map flag is set; otherwise mapScreen stays null
     * until the detail map button creates one.
     */
    public EventDetailsScreen(MapScreen mapScreen2, Event event2) {
        this.event = event2;
        if (AppUtils.mapEnabled) {
            this.mapScreen = mapScreen2;
        }
        setTitle(R.string.haf_title_event_details);
        this.hasOptionsMenu = true;
    }

    /**
     * Returns false without touching any map when no map screen is set. Otherwise it replaces the
     * overlay with a single-event source in ZOOM focus mode, centres on the event's location and
     * returns true.
     */
    public final boolean updateMapOverlay() {
        if (this.mapScreen == null) {
            return false;
        }
        MapViewModel forScreen = MapViewModel.forScreen(requireActivity(), this.mapScreen);
        FocusState focusState = this.cancelable;
        if (focusState != null) {
            focusState.invalidate();
        }
        this.cancelable = forScreen.setEventsList(new SingleEventLocationSource(this.event), FocusMode.ZOOM);
        forScreen.showLocation(this.event.getLocation(), true);
        return true;
    }

    @Override // MapAwareScreen
    public boolean onMapReady(MapViewModel mapViewModel) {
        // Reports true only when the map flag is set and a map screen exists, so the overlay could
        // be drawn.
        return AppUtils.mapEnabled && updateMapOverlay();
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        ViewGroup viewGroup2 = (ViewGroup) layoutInflater.inflate(de.talnolor.android.R.layout.haf_screen_event_details, viewGroup, false);
        WebView webView = (WebView) viewGroup2.findViewById(R.id.container);
        // Without a network connection the page is not loaded at all, and the error message takes
        // the WebView's place.
        if (AppUtils.isOnline(requireContext())) {
            AppUiKt.setupDarkmode(webView);
            webView.loadUrl(this.event.getTerminus());
            webView.getSettings().setJavaScriptEnabled(true);
        } else {
            ViewUtils.setVisible(viewGroup2.findViewById(de.talnolor.android.R.id.event_error_msg), true);
            ViewUtils.setVisible(webView, false);
        }
        View findViewById = viewGroup2.findViewById(R.id.button_search);
        // When the app configuration hides search, the search button is hidden instead of wired
        // up.
        if (!AppConfig.instance2.isSearchHidden()) {
            findViewById.setOnClickListener(new EventPlanTripClickListener(this));
        } else {
            ViewUtils.setVisible(findViewById, false);
        }
        View findViewById2 = viewGroup2.findViewById(de.talnolor.android.R.id.detail_map_button);
        // With the map flag set, the overlay is drawn right away on the given map and the detail
        // map button keeps its layout visibility. Without the flag, the button is made visible and
        // opens a separate map.
        if (AppUtils.mapEnabled) {
            updateMapOverlay();
        } else {
            findViewById2.setVisibility(View.VISIBLE);
            findViewById2.setOnClickListener(new EventDetailMapClickListener(this));
        }
        return viewGroup2;
    }

    @Override
    public void onResume() {
        super.onResume();
        Webbug.trackScreen(requireActivity(), "events-details");
    }

    @Override // MapAwareScreen
    public void onMapLeave(MapViewModel mapViewModel) {
        // Only the overlay handle is invalidated; the map screen reference is kept, so onMapReady
        // can draw again later.
        if (AppUtils.mapEnabled && this.mapScreen != null) {
            FocusState focusState = this.cancelable;
            if (focusState != null) {
                focusState.invalidate();
            }
        }
    }
}
