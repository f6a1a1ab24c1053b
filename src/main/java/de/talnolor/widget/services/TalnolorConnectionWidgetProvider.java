package de.talnolor.widget.services;

import de.talnolor.android.TalnolorWidgetProvider;

/**
 * The connection widget (configured with WidgetConfigJobB); updates as every widget of the app.
 */
public class TalnolorConnectionWidgetProvider extends TalnolorWidgetProvider {
}
