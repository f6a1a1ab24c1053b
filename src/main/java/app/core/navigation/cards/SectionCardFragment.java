/*
 * Builds a vertical layout of three text lines for one section: its name, then its departure and
 * its arrival formatted by StopCard.text. The view's activated state follows the shared navigation
 * state.
 */
package app.core.navigation.cards;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;


/** Shows a section card: the line or walk, where it starts and where it ends; activated while the navigation is in it. */
public class SectionCardFragment extends Fragment {
    public final SectionCard card;

    public SectionCardFragment(SectionCard card) {
        this.card = card;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout view = new LinearLayout(inflater.getContext());
        view.setOrientation(LinearLayout.VERTICAL);
        for (String text : new String[]{card.section.getName(), StopCard.text(card.section.getDeparture(), true),
                StopCard.text(card.section.getArrival(), false)}) {
            TextView line = new TextView(inflater.getContext());
            line.setText(text);
            view.addView(line);
        }
        // Observing with the view's lifecycle owner ends updates when the view is destroyed, even
        // if the fragment lives on. The card is activated only when a position is known and the
        // section matches, e.g. state (true, 2, any stop) activates section 2.
        card.state.observe(getViewLifecycleOwner(), state -> view.setActivated(state.hasPosition && state.sectionIndex == card.sectionIndex));
        return view;
    }
}
