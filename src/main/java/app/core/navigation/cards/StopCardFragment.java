package app.core.navigation.cards;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;


/** Shows a stop card: the stop with the time the connection leaves or reaches it. */
public class StopCardFragment extends Fragment {
    public final StopCard card;

    public StopCardFragment(StopCard card) {
        this.card = card;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setText(StopCard.text(card.stop, card.departure));
        return view;
    }
}
