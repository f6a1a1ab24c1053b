/*
 * Binds one region-settings row per PushAlarmItem: the name goes into the text view, and the
 * checkbox is enabled and tied to the item's enabledState only for active channels, using a
 * lifecycle owner held weakly.
 */
package app.push.items;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import de.talnolor.android.R;

import app.ui.util.AppUiKt;
import app.core.ui.list.ItemAdapter;
import app.channel.setup.PushAlarmItem;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Simply creates views for region channels and (de-)selects them upon interaction.
 *
 */
public class RegionSettingsAdapter extends ItemAdapter.Binder {

    public List<PushAlarmItem> regionChannels;
    /**
     * Held weakly so the adapter does not keep the owner alive, but bind throws for an active item
     * once the owner has been collected.
     */
    public WeakReference<LifecycleOwner> ownerRef;

    public RegionSettingsAdapter(List<PushAlarmItem> channels, LifecycleOwner lifecycleOwner) {
        super(R.layout.haf_view_region_settings_entry);
        this.regionChannels = channels;
        ownerRef = new WeakReference<>(lifecycleOwner);
    }

    @Override
    public void bind(View view, int position) {
        PushAlarmItem item = regionChannels.get(position);

        TextView nameView = (TextView) view.findViewById(R.id.text_region_channel_name);
        // Views are looked up by id on each bind and skipped when the layout lacks them.
        if (nameView != null) {
            nameView.setText(item.header);
        }

        // define what happens, when the user (de-)selects a region channel

        CheckBox checkBox = view.findViewById(R.id.checkbox_region_channel);
        if (checkBox != null) {
            checkBox.setEnabled(item.active);
            // Inactive items leave the checkbox disabled and not bound to any state.
            if (item.active) {
                LifecycleOwner lifecycleOwner = ownerRef.get();
                if (lifecycleOwner == null) {
                    throw new IllegalStateException("LifecycleOwner must not be null");
                }

                AppUiKt.bindCompoundButton(checkBox, lifecycleOwner, item.enabledState);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Positions passed to bind range over the list given to the constructor, which is kept by
        // reference and not copied.
        return regionChannels.size();
    }

}
