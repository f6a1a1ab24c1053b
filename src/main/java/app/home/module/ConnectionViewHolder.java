package app.home.module;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A connection's card in a home module's list.
 */
public class ConnectionViewHolder extends RecyclerView.ViewHolder {
    public final View cardView;

    public ConnectionViewHolder(View cardView) {
        super(cardView);
        this.cardView = cardView;
    }
}
