package app.core.navigation;

import app.navigation.NavigationStopCallback;

/**
 * The answer to a confirmation the navigation asks for.
 */
public interface ConfirmCallback extends NavigationStopCallback {
}
