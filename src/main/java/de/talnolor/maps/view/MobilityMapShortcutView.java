/*
 * Keeps a row of shortcut toggle buttons in sync with MapSettings in both directions. When
 * enabled, setUp inflates one button for each quick selection group marked as a shortcut, tags the
 * button with its group and registers a settings listener. User toggles flow through
 * ShortcutCheckListener into group states, layers, traffic and live map products. Settings changes
 * flow back through SelectionChangeListener into the buttons' checked state and accessibility
 * text. Both directions share the updatingFromModel flag, which each one sets while it writes, so
 * a change caused by one side is not echoed back by the other.
 */
package de.talnolor.maps.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.map.hint.LiveMapSettings;
import app.map.hint.MapSettings;

import de.talnolor.common.R;
import de.talnolor.maps.pojo.LiveMapProduct;
import de.talnolor.maps.pojo.MobilityMap;
import de.talnolor.maps.pojo.QuickSelectionGroup;
import de.talnolor.maps.pojo.QuickSelectionItem;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.ComplexToggleButton;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Shows a toggle button for each quick selection group of a mobility map that is marked as shortcut.
 */
public class MobilityMapShortcutView extends LinearLayout {

    /**
     * True only when setUp ran enabled and added at least one button.
     */
    public boolean hasShortcuts;
    /**
     * The enabled argument of setUp. Attach and detach register or remove the listener only when
     * it is set.
     */
    public boolean enabledFlag;
    public WeakReference<MapSettings> contentRef;
    public SelectionChangeListener selectionListener = new SelectionChangeListener();
    /**
     * Set while either listener writes, so that the button or settings change it causes is ignored
     * by the other listener.
     */
    public boolean updatingFromModel = false;
    public LiveMapSettings liveMapSettings;

    public class SelectionChangeListener implements MapSettings.MapSettingsListener {

        @Override
        public void onSettingsChanged(String change) {
            // Visits each child tagged with a group, sets its checked state from the settings and
            // refreshes its description. Children without a group tag are skipped. A notification
            // that arrives while updatingFromModel is set skips every button, and the loop stops
            // once the settings are gone.
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i).getTag() == null || !(getChildAt(i).getTag() instanceof QuickSelectionGroup)) {
                    continue;
                }

                if (updatingFromModel) {
                    continue;
                }

                ComplexToggleButton button = (ComplexToggleButton) getChildAt(i);
                QuickSelectionGroup tag = (QuickSelectionGroup) button.getTag();
                MapSettings settings = contentRef != null ? contentRef.get() : null;
                if (settings == null) {
                    return;
                }

                // If setChecked calls ShortcutCheckListener, that listener returns at its flag
                // check instead of treating this as a user toggle.
                updatingFromModel = true;
                boolean checked = settings.isGroupEnabled(tag);
                button.setChecked(checked);
                setShortcutDescription(button, tag.getTalkbackKey(), checked);
                updatingFromModel = false;
            }
        }
    }

    /**
     * Applies a user toggle of one shortcut button to the settings and to the live map products.
     */
    public class ShortcutCheckListener implements ComplexToggleButton.CheckedChangeListener {

        @Override
        public void onCheckedChanged(ComplexToggleButton buttonView, boolean isChecked) {
            if (buttonView.getTag() == null || !(buttonView.getTag() instanceof QuickSelectionGroup)) {
                return;
            }

            if (updatingFromModel) {
                return;
            }

            // The description is updated before the settings are resolved, so it follows the
            // button even when the settings are gone.
            setShortcutDescription(buttonView, ((QuickSelectionGroup) buttonView.getTag()).getTalkbackKey(), isChecked);

            QuickSelectionGroup group = (QuickSelectionGroup) buttonView.getTag();
            MapSettings settings = contentRef != null ? contentRef.get() : null;
            if (settings == null) {
                return;
            }

            updatingFromModel = true;

            MobilityMap mobilityMap = settings.mobilityMap;
            if (mobilityMap != null) {
                List<QuickSelectionGroup> groups = mobilityMap.getQuickSelectionGroup();

                // number is the group's position in the mobility map's list. It indexes both
                // groupStates and the notification name: for example, the third group writes
                // groupStates[2] and notifies group-2.
                int number = groups.indexOf(group);

                settings.groupStates[number] = isChecked;
                QuickSelectionGroup g = groups.get(number);
                // Only groups that allow it push the toggle into their items. Quick-selectable
                // items with a layer reference or a VIEW_MODE settings reference switch their
                // layer, and a TRAFFIC item sets the traffic layer to 0 when on and to -1 when
                // off.
                if (g != null && g.isButtonModifiesSettingsEnabled()) {
                    // update all items
                    for (QuickSelectionItem item : g.getQuickSelectionItem()) {
                        if (item.getLayerRef() != null && item.getQuickSelectionEnabled() != null && item.getQuickSelectionEnabled()) {
                            // activate/deactivate layer
                            settings.setLayerEnabled(settings.layerIndex(item), isChecked);
                        } else if (item.getSettingsRef() != null && item.getSettingsRef().getId().equals("VIEW_MODE") &&
                                item.getQuickSelectionEnabled() != null && item.getQuickSelectionEnabled()) {
                            // activate/deactivate layer
                            settings.setLayerEnabled(settings.layerIndex(item), isChecked);
                        } else if (item.getSettingsRef() != null && item.getSettingsRef().getId().equals("TRAFFIC") &&
                                item.getQuickSelectionEnabled() != null && item.getQuickSelectionEnabled()) {
                            settings.setTrafficLayer(isChecked ? 0 : -1);
                        }
                    }

                }


                settings.notifyChanged("group-" + number);
            }

            // Live map products follow the group too: a product is switched when an item's layer
            // product mask shares a bit with the product's bits. For example, mask 6 and bits 4
            // give 4 and match, while bits 1 give 0 and do not. The settings are saved once, after
            // all products.
            if (liveMapSettings != null && liveMapSettings.products != null) {
                for (LiveMapProduct p : liveMapSettings.products) {
                    for (QuickSelectionItem item : group.getQuickSelectionItem()) {
                        if (item.getLayerRef() != null && item.getLayerRef().getProductMask() != null && (item.getLayerRef().getProductMask() &
                                p.getProdBitsDecimal()) != 0) {
                            p.setEnabled(isChecked);
                        }
                    }
                }
                liveMapSettings.saveSettings();
            }

            // Cleared only at the end, so a notification delivered during the writes above sees
            // the flag set.
            updatingFromModel = false;
        }

    }

    public static class ShortcutClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // Tracks each press of a shortcut button, whatever its new state is.
            Webbug.trackEvent("mobilitymap-quickfilter-pressed");
        }
    }

    public MobilityMapShortcutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setShortcutDescription(ComplexToggleButton buttonView, String talkbackKey, boolean isChecked) {
        // Resolves the talkback key as a string resource of the app package; getIdentifier returns
        // 0 when the name is unknown.
        int resId = talkbackKey != null ? getContext().getResources().getIdentifier(talkbackKey, "string", getContext().getApplicationInfo().packageName) : 0;
        if (resId != 0) {
            String itemDescription = getContext().getResources().getString(resId);
            String itemStatus = isChecked ? getContext().getResources().getString(R.string.haf_descr_productfilter_item_activated) : getContext().getResources().getString(R.string.haf_descr_productfilter_item_deactivated);
            // The description combines the item text and its on or off status through a format
            // string with two arguments.
            buttonView.setContentDescription(
                    getContext().getResources().getString(R.string.haf_descr_productfilter_item_text, itemDescription,
                            itemStatus)
            );
        } else {
            // Without a resolvable key, the description is cleared.
            buttonView.setContentDescription(null);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Registers the listener on each attach and runs it once, so the buttons pick up settings
        // changes made while the view was detached.
        MapSettings settings = contentRef != null ? contentRef.get() : null;
        if (settings != null && enabledFlag) {
            settings.addListener(selectionListener);

            selectionListener.onSettingsChanged(null);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        MapSettings settings = contentRef != null ? contentRef.get() : null;
        if (settings != null && enabledFlag) {
            // Removal mirrors the condition used on attach.
            settings.removeListener(selectionListener);
        }
    }

    public void setLiveMapSettings(LiveMapSettings liveMapSettings) {
        this.liveMapSettings = liveMapSettings;
    }

    public void setUp(MapSettings settings, MobilityMap mobilityMap, boolean enabled) {
        // The settings are held weakly in the field, but the parameter is used directly for the
        // rest of setUp.
        this.contentRef = new WeakReference<>(settings);
        this.enabledFlag = enabled;

        if (!enabled) {
            // do nothing here, so the shortcut view is not added
        } else {
            // only groups marked as shortcut get a button
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Buttons are created in list order, and only for groups whose shortcut is true. Each
            // button carries its group as tag, which both listeners rely on.
            for (QuickSelectionGroup group : mobilityMap.getQuickSelectionGroup()) {
                if (group.getShortcut() == null || !group.getShortcut()) {
                    continue;
                }

                ComplexToggleButton button = (ComplexToggleButton) inflater.inflate(de.talnolor.android.R.layout.haf_view_mobilitymap_shortcut_button, this, false);
                button.setTag(group);
                button.setOnCheckedChangeListener(new ShortcutCheckListener());
                button.setOnClickListener(new ShortcutClickListener());
                // Name and image keys are resolved as resources of the app package. An unknown
                // name key clears the text, and an unknown image key leaves the layout's image.
                int textId = group.getNameKey() != null ? getContext().getResources().getIdentifier(group.getNameKey(), "string", getContext().getApplicationInfo().packageName) : 0;
                if (textId != 0) {
                    button.setText(textId);
                } else {
                    button.setText(null);
                }
                int imgId = group.getImageKey() != null ? getContext().getResources().getIdentifier(group.getImageKey(), "drawable", getContext().getApplicationInfo().packageName) : 0;
                if (imgId != 0) {
                    button.setImageResource(imgId);
                }
                setShortcutDescription(button, group.getTalkbackKey(), button.isChecked());

                // Before the settings are initialized, the buttons of enabled groups start
                // checked.
                if (!settings.settingsInitialized && settings.isGroupEnabled(group)) {
                    button.setChecked(true);
                }

                addView(button);
            }


            // Once all buttons exist, the listener is registered and run once, so each button
            // reflects the current settings.
            settings.addListener(selectionListener);

            selectionListener.onSettingsChanged(null);
        }

        // A disabled setup, or a map with no shortcut groups, hides the whole view.
        hasShortcuts = enabled && getChildCount() > 0;

        if (!hasShortcuts) {
            setVisibility(View.GONE);
        }
    }


}
