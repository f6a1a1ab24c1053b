package app.core.navigation.cards;

import androidx.lifecycle.LiveData;

import app.model2.TripSegment;

/** The card of one section of the connection: its line or walk, from where to where. */
public class SectionCard extends NavigationCard {
    public final TripSegment section;

    public SectionCard(TripSegment section, int sectionIndex, LiveData<NavigationCardState> state) {
        super(sectionIndex, state);
        this.section = section;
    }

    @Override
    public int getFirstStopIndex() {
        return sectionIndex;
    }

    @Override
    public int getLastStopIndex() {
        return sectionIndex;
    }
}
