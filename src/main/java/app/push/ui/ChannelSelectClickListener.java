/*
 * Handles the confirm click on the channel selection screen. It reads which checkboxes are ticked,
 * writes the ids of the matching push channels into the screen's subscription and navigates back.
 * The channel list is fetched again from PushUtils at click time and matched to the checkboxes
 * purely by position.
 */
package app.push.ui;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import app.model2.NotificationDetails;
import app.model2.PushChannel;
import app.net.hci.PushUtils;
import de.talnolor.app.screennavigation.ScreenNavigation;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public final class ChannelSelectClickListener implements View.OnClickListener {

    public final ChannelSelectionFragment screen;

    public ChannelSelectClickListener(ChannelSelectionFragment screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View v) {
        ChannelSelectionFragment screen = this.screen;
        Context context = screen.getContext();
        NotificationDetails subscription = screen.channelSource;
        Vector<CheckBox> checkBoxes = screen.checkBoxes;
        List<PushChannel> channels = PushUtils.getChannels(context);
        ArrayList<String> channelIds = new ArrayList<>();
        // checkboxes are in the same order as the available channels
        for (int i = 0; i < channels.size(); i++) {
            PushChannel channel = channels.get(i);
            // The checkbox at index i selects channels.get(i); for example, ticked boxes 0 and 2
            // over channels A, B and C store the ids of A and C.
            if (checkBoxes.get(i).isChecked()) {
                channelIds.add(channel.getId());
            }
        }
        subscription.setChannelIds(channelIds);
        screen.getScreenNavigation().goBack();
    }
}
