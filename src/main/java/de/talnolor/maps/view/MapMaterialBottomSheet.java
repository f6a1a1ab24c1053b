/*
 * Bottom sheet with map layer switches (live map, network layer and walk circles), a map type
 * toggle and a close view. The constructor inflates the layout and hooks each checkbox that is
 * present to a listener that writes its state straight into the settings objects. Those listeners
 * and onAttachedToWindow dereference mapViewModel and mapSettingsHolder, so both must be set
 * before the view is attached or toggled. On attach, each switch is shown only when the
 * configuration offers that layer, and its checked state is loaded from the stored settings.
 */
package de.talnolor.maps.view;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import f.a.i.mapoverlay.LiveMapController;
import app.map.hint.LiveMapSettings;
import app.map.hint.MapConfiguration;
import app.map.hint.MapSettings;
import app.map.view.BottomSheetClickForwarder;
import app.core.util.AccessibilityUtils;
import app.core.util.ViewUtils;

import de.talnolor.android.R;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.MultiStateToggleButton;

public class MapMaterialBottomSheet extends FrameLayout {

    public MultiStateToggleButton mapTypeToggle;
    public CompoundButton liveMapCheckBox;
    public CompoundButton networkCheckBox;
    public CompoundButton walkCirclesCheckBox;
    public OnClickListener closeClickListener;
    public MapViewModel mapViewModel;
    public LiveMapController mapSettingsHolder;

    public MapMaterialBottomSheet(Context context) {
        super(context);
        FrameLayout.inflate(getContext(), R.layout.haf_view_map_bottom_sheet, this);

        mapTypeToggle = findViewById(de.talnolor.common.R.id.button_map_material);

        liveMapCheckBox = findViewById(de.talnolor.common.R.id.button_map_live_map);
        if (liveMapCheckBox != null) {
            liveMapCheckBox.setOnCheckedChangeListener(new LiveMapCheckListener());

            // Both listeners are set because CompoundButton toggles before calling the click
            // listener. The check listener has therefore already stored the new state when the
            // tracking click listener reads it.
            liveMapCheckBox.setOnClickListener(new LayerTrackingClickListener(liveMapCheckBox, "livemap"));
        }

        networkCheckBox = findViewById(de.talnolor.common.R.id.button_map_network);
        if (networkCheckBox != null) {
            networkCheckBox.setOnCheckedChangeListener(new NetworkCheckListener());

            networkCheckBox.setOnClickListener(new LayerTrackingClickListener(networkCheckBox, "routemap"));
        }

        walkCirclesCheckBox = findViewById(de.talnolor.common.R.id.button_map_walk_circles);
        if (walkCirclesCheckBox != null) {
            walkCirclesCheckBox.setOnCheckedChangeListener(new WalkCircleCheckListener());
        }

        View closeView = findViewById(de.talnolor.common.R.id.image_map_flyout_close);
        if (closeView != null) {
            // Clicks on the close view go through BottomSheetClickForwarder, which receives this
            // sheet.
            closeView.setOnClickListener(new BottomSheetClickForwarder(this));
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // May be null. The network and walk circle switches then count as unavailable; the live
        // map switch depends on mapSettingsHolder instead.
        MapConfiguration mapConfiguration = mapViewModel.getMapConfiguration().getValue();

        if (liveMapCheckBox != null) {
            boolean hasLiveMap = mapSettingsHolder.buttonVisible.getValue();
            ViewUtils.setVisibleOrGone(findViewById(de.talnolor.common.R.id.group_map_live_map), hasLiveMap);
            if (hasLiveMap) {
                // Setting the checked state fires the check listener when the value changes, which
                // writes the same value back into the controller.
                liveMapCheckBox.setChecked(mapSettingsHolder.liveMapEnabled);
            }
        }

        if (networkCheckBox != null) {
            boolean hasNetwork = mapConfiguration != null && mapConfiguration.getNetworkLayer() != null;
            ViewUtils.setVisibleOrGone(findViewById(de.talnolor.common.R.id.group_map_network), hasNetwork);
            if (hasNetwork) {
                // A change made here also saves the live map settings, through
                // NetworkCheckListener.
                networkCheckBox.setChecked(mapSettingsHolder.settings.networkLayer);
            }
        }

        if (walkCirclesCheckBox != null) {
            ImageView walkCirclesImage = findViewById(de.talnolor.common.R.id.group_map_walk_circles_image);
            if (walkCirclesImage != null && mapConfiguration != null && mapConfiguration.getWalkCircleConf() != null) {
                // Resolves the configured icon name into a drawable id for the walk circle image.
                int drawableId = AccessibilityUtils.getResourceId(
                        getContext(),
                        mapConfiguration.getWalkCircleConf().getIconResName(),
                        0
                );
                walkCirclesImage.setImageResource(drawableId);
            }

            // The walk circle switch needs a walk circle configuration that asks for the toggle
            // button.
            boolean hasWalkCircles = mapConfiguration != null &&
                    mapConfiguration.getWalkCircleConf() != null &&
                    mapConfiguration.getWalkCircleConf().getShowToggleButton();
            ViewUtils.setVisibleOrGone(findViewById(de.talnolor.common.R.id.group_map_walk_circles), hasWalkCircles);
            if (hasWalkCircles) {
                MapSettings mapSettings = mapViewModel.getConfigState().getValue();
                // Stays unchecked when no map settings state exists yet.
                walkCirclesCheckBox.setChecked(mapSettings != null && mapSettings.walkCirclesEnabled);
            }
        }
    }

    public void setOnCloseClickListener(OnClickListener listener) {
        closeClickListener = listener;
    }

    /**
     * Sends one tracking event per click on a layer switch, named by whether the switch is now on,
     * with the layer type under "type". For example, turning on the network switch sends
     * mobilitymap-layer-added with type routemap.
     */
    public static class LayerTrackingClickListener implements OnClickListener {

        public final String layerType;
        public final Checkable layerCheckable;

        public LayerTrackingClickListener(Checkable layerCheckable, String layerType) {
            this.layerType = layerType;
            this.layerCheckable = layerCheckable;
        }

        @Override
        public void onClick(View view) {
            Webbug.trackEvent(layerCheckable.isChecked() ? "mobilitymap-layer-added" : "mobilitymap-layer-removed",
                    new Webbug.KeyValue("type", layerType));
        }
    }

    public class WalkCircleCheckListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Writes the switch state into the current map settings and notifies listeners with
            // WALK_CIRCLE. Does nothing when no settings state exists.
            MapSettings settings = mapViewModel.getConfigState().getValue();
            if (settings != null) {
                settings.walkCirclesEnabled = isChecked;
                settings.notifyChanged("WALK_CIRCLE");
            }
        }
    }

    public class NetworkCheckListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Stores the network layer flag and persists the live map settings right away.
            LiveMapSettings settings = mapSettingsHolder.settings;
            settings.networkLayer = isChecked;
            settings.saveSettings();
        }
    }

    public class LiveMapCheckListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Passes the switch state on to the live map controller.
            mapSettingsHolder.setEnabled(isChecked);
        }
    }
}
