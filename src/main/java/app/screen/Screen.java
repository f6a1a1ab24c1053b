package app.screen;

/**
 * A screen the navigation shows; every {@link app.core.screen.BaseScreen} is one.
 */
public interface Screen {
}
