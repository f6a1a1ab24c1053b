/*
 * Subclass of WidgetConfigJob adding no members; all behavior is inherited.
 */
package app.widget.job;

import app.jobs.WidgetConfigJob;

public class WidgetConfigJobA extends WidgetConfigJob {
}
