package app.main.ui.dialog;

import app.core.ui.MapRequest;

/**
 * Opens the connection request screen with a request, as {@link MapRequest.FilterDialog}.
 */
public class FilterDialog extends MapRequest.FilterDialog {
}
