package app.model2;

/**
 * One step of the navigation instructions of a walk or drive section.
 */
public class NavigationStep {
}
