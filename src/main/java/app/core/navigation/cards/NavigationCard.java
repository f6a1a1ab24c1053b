package app.core.navigation.cards;

import androidx.lifecycle.LiveData;

/**
 * One page of the navigate screen's card pager. sectionIndex is the section of the connection the
 * map zooms to for it; the card stands for the sections from getFirstStopIndex to getLastStopIndex,
 * where the pager goes while the navigation is in one of them.
 */
public abstract class NavigationCard {
    public final int sectionIndex;
    /** The navigation's state, shared by all cards. */
    public final LiveData<NavigationCardState> state;

    public NavigationCard(int sectionIndex, LiveData<NavigationCardState> state) {
        this.sectionIndex = sectionIndex;
        this.state = state;
    }

    public abstract int getFirstStopIndex();

    public abstract int getLastStopIndex();
}
