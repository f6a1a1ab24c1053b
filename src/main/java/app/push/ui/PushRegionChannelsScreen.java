/*
 * Lets the user pick which push channels a subscription uses. onCreate turns every channel from
 * PushUtils into a PushAlarmItem, marked subscribed or not and region-scoped or not, and hands the
 * list to RegionSettingsAdapter. When region channels are enabled in AppConfig, a
 * ChannelStateLiveData combines the items' enabledState values and drives the save button's
 * enabled state. onCreateView inflates the layout only once and reuses it afterwards. Pressing
 * save passes a SaveSelectionRunnable to FcmExecutors.runAfterUserAgreement.
 */
package app.push.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.AppConfig;
import app.ui.util.AppUiKt;
import app.channel.setup.PushAlarmItem;
import app.push.items.RegionSettingsAdapter;
import app.bottomnav.widget.ChannelDividerDecoration;
import app.model2.NotificationDetails;
import app.model2.PushChannel;
import app.net.hci.PushUtils;
import app.core.screen.BaseDialogScreen;
import de.talnolor.messaging.FcmExecutors;
import de.talnolor.common.R;

import java.util.ArrayList;
import java.util.List;

public class PushRegionChannelsScreen extends BaseDialogScreen {

    public static final int VERSION_SENTINEL = 0;

    public final NotificationDetails connection;
    /**
     * Built in onCreate; ChannelStateLiveData reads it in its constructor, so the list must exist
     * before that object is created.
     */
    public List<PushAlarmItem> regions;
    public RegionSettingsAdapter adapter;
    public ViewGroup container;
    /**
     * Stays null when region channels are disabled, and then the save button is never bound to it.
     */
    public LiveData<Boolean> regionsLiveData;

    public PushRegionChannelsScreen(NotificationDetails connection) {
        this.connection = connection;
        setTitle(R.string.haf_title_push_region_channels);
        hasTitle = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<PushChannel> channels = PushUtils.getChannels(this.requireContext());
        this.regions = new ArrayList<>();
        for (PushChannel channel : channels) {
            // A channel counts as regional when it has no scopes at all or includes the
            // STATISTICS_REGION scope. For example, a channel with only some other scope is marked
            // false.
            boolean isRegionChannel = channel.getScopes().size() == 0 ||
                    channel.getScopes().contains(PushChannel.SubscriptionType.STATISTICS_REGION);
            // Subscribed state comes from whether the subscription's id list contains this
            // channel's id.
            boolean subscribed = connection.getSubscribedIds().contains(channel.getId());
            regions.add(new PushAlarmItem(channel.getName(), channel.getId(), subscribed, isRegionChannel));
        }
        adapter = new RegionSettingsAdapter(regions, this);
        // Created only after regions and adapter are set, because its constructor walks the
        // regions list.
        if (AppConfig.instance2.isRegionChannelsEnabled()) {
            regionsLiveData = new ChannelStateLiveData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in the field, so a later onCreateView returns the same tree
        // without rebuilding listeners or the adapter.
        if (this.container == null) {
            this.container = (ViewGroup) inflater.inflate(de.talnolor.android.R.layout.haf_screen_region_push_settings, container, false);
            Button saveButton = this.container.findViewById(R.id.push_channels_save);
            // Missing views are skipped, so a layout without the save button or the list still
            // inflates.
            if (saveButton != null) {
                saveButton.setOnClickListener(new SaveChannelsClickListener());

                if (regionsLiveData != null) {
                    AppUiKt.bindEnabled(saveButton, this, regionsLiveData);
                }
            }

            RecyclerView recyclerView = this.container.findViewById(R.id.push_recyclerview_channels);
            if (recyclerView != null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                // The value 1 is LinearLayoutManager.VERTICAL.
                layoutManager.setOrientation(1);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.addItemDecoration(new ChannelDividerDecoration(getContext(), de.talnolor.style.R.drawable.haf_divider_indent_big));
                recyclerView.setAdapter(adapter);
            }
        }
        return this.container;
    }

    /**
     * Emits whether any region item is enabled. It registers one RegionChannelObserver per item,
     * so a change in any item re-evaluates the value.
     */
    public class ChannelStateLiveData extends MediatorLiveData<Boolean> {

        public ChannelStateLiveData() {
            // Items added to regions after construction are not observed.
            for (PushAlarmItem regionState : regions) {
                addSource(regionState.enabledState, new RegionChannelObserver(this, regionState));
            }
        }

        // Gives the region observers access to all regions of the screen
        List<PushAlarmItem> getRegions() {
            return regions;
        }
    }

    public class SaveChannelsClickListener implements View.OnClickListener {
        public final PushRegionChannelsScreen screen = PushRegionChannelsScreen.this;

        @Override
        public void onClick(View view) {
            // The save runs through runAfterUserAgreement, not directly on click.
            FcmExecutors.runAfterUserAgreement(requireContext(), new SaveSelectionRunnable(this));
        }
    }
}
