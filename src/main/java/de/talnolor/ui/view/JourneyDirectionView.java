package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import app.ui.connection.BaseAdapter2;

/** The messages shown with a journey's direction in the head of its stop list. */
public class JourneyDirectionView extends CustomListView {

    public JourneyDirectionView(Context context) {
        super(context);
    }

    public JourneyDirectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMessageAdapter(BaseAdapter2 adapter) {
        setAdapter(adapter);
    }
}
