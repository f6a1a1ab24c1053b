/*
 * Vertical, non-reversed linear layout manager for the calendar list, whose A method returns
 * false.
 */
package app.screens;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class CalendarLayoutManager extends LinearLayoutManager {
    public CalendarLayoutManager(CalendarEventsFragment fragment, Context context) {
        super(context, 1, false);
    }

    public boolean A() {
        return false;
    }
}
