/*
 * Carries a Context and a ChannelListAdapter, both fixed at construction, as one object that is
 * passed around together.
 */
package app.channel.setup;

import android.content.Context;

import app.push.items.ChannelListAdapter;

public class PushViewDeps {
    public final Context context;
    public final ChannelListAdapter source;

    public PushViewDeps(Context context2, ChannelListAdapter channelListAdapter) {
        this.context = context2;
        this.source = channelListAdapter;
    }
}
