/*
 * Observer attached to one region item's enabled state. When that state changes, it recomputes the
 * combined value of the owning ChannelStateLiveData and publishes it.
 */
package app.push.ui;

import androidx.lifecycle.Observer;
import app.channel.setup.PushAlarmItem;

public final class RegionChannelObserver implements Observer {
    public final PushRegionChannelsScreen.ChannelStateLiveData channelsHolder;
    public final PushAlarmItem regionState;

    public RegionChannelObserver(PushRegionChannelsScreen.ChannelStateLiveData channelStateLiveData, PushAlarmItem pushAlarmItem) {
        this.channelsHolder = channelStateLiveData;
        this.regionState = pushAlarmItem;
    }

    @Override
    public final void onChanged(Object obj) {
        PushRegionChannelsScreen.ChannelStateLiveData channelStateLiveData = this.channelsHolder;
        // The incoming value is that item's new enabled state.
        Boolean bool = (Boolean) obj;

        // true as soon as any region is enabled
        for (int i = 0; (bool == null || !bool) && i < channelStateLiveData.getRegions().size(); i++) {
            // If the changed item is not true, the loop scans items in order and stops at the
            // first true. If none is true, the result is the last item's value, so false, false,
            // null gives null.
            bool = channelStateLiveData.getRegions().get(i).enabledState.getValue();
        }
        channelStateLiveData.setValue(bool);
    }
}
