package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

/**
 * The row of quick-action buttons under a connection's details; its buttons are usable only while
 * the screen's state allows actions on the connection.
 */
public class QuickactionView extends LinearLayout {

    public QuickactionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the state: each button enabled only while actions are. */
    public void applyState(ConnectionDetailsScreen.QuickactionState state) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(state.enabled);
        }
    }
}
