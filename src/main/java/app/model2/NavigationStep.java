package app.model2;

/**
 * One step of the navigation instructions of a walk or drive section: its text, with the range of
 * route points it covers (-1 when not given).
 */
public class NavigationStep {

    public String text;

    public int startIndex = -1;
    public int endIndex = -1;
}
