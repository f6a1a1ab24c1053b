package app.ui.connection;

import android.view.View;

/** The action button beside a stop of a journey's stop list: acts as a tap on the stop's row. */
public class StopItemClickListener implements View.OnClickListener {
    public final JourneyDetailsAdapter.StopViewHolder holder;
    public final int index;

    public StopItemClickListener(JourneyDetailsAdapter.StopViewHolder holder, int index) {
        this.holder = holder;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        holder.onClick(view);
    }
}
