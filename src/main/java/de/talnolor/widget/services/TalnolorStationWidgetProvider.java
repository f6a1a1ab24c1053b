package de.talnolor.widget.services;

import de.talnolor.android.TalnolorWidgetProvider;

/**
 * The departures widget of one stop (configured with WidgetConfigJobA); updates as every widget of the app.
 */
public class TalnolorStationWidgetProvider extends TalnolorWidgetProvider {
}
