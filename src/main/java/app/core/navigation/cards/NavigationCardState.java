package app.core.navigation.cards;

/** Where the navigation is, as the cards show it: whether it knows a position, and its section and stop. */
public class NavigationCardState {
    public final boolean hasPosition;
    public final int sectionIndex;
    public final int stopIndex;

    public NavigationCardState(boolean hasPosition, int sectionIndex, int stopIndex) {
        this.hasPosition = hasPosition;
        this.sectionIndex = sectionIndex;
        this.stopIndex = stopIndex;
    }
}
