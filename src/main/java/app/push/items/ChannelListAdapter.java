/*
 * RecyclerView adapter listing channel entries, each row showing a name and a delete button. Row
 * count and content are read straight from the list given to the constructor, so changes to that
 * list show only after the adapter is notified. Each bind builds a new PushViewDeps from the
 * context and this adapter, and wraps it with the row's entry in a ChannelClickListener for the
 * delete button.
 */
package app.push.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.android.R;

import app.channel.setup.PushTextPair;
import app.channel.setup.PushViewDeps;

import java.util.List;

public class ChannelListAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<PushTextPair> channels;

    public ChannelListAdapter(Context context, List<PushTextPair> list) {
        this.context = context;
        this.channels = list;
    }

    @Override
    public int getItemCount() {
        return this.channels.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i2) {
        ChannelViewHolder channelViewHolder = (ChannelViewHolder) viewHolder;
        PushTextPair pushTextPair = this.channels.get(i2);
        PushViewDeps deps =
                new PushViewDeps(this.context, this);
        // The pair's first value is the name shown in the row.
        channelViewHolder.nameView.setText(pushTextPair.first);
        channelViewHolder.deleteButton.setOnClickListener(new ChannelClickListener(deps, pushTextPair));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i2) {
        return new ChannelViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.haf_view_push_channel_entry, viewGroup, false));
    }

    /**
     * Finds the name text and the delete button once per inflated row, so binding does no view
     * lookups.
     */
    public class ChannelViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final ImageButton deleteButton;

        public ChannelViewHolder(View view) {
            super(view);
            this.nameView = (TextView) view.findViewById(de.talnolor.common.R.id.text_push_channel_name);
            this.deleteButton = (ImageButton) view.findViewById(de.talnolor.common.R.id.btn_push_delete_channel);
        }
    }
}
