package de.talnolor.ui.view;

// The overview's hint line above the connections: a hint text and the date it is about.

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import app.model2.JourneyTime;

public class ConnectionOverviewHintView extends TextView {
    public String dateText;
    public CharSequence hintText;

    public ConnectionOverviewHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDateText(JourneyTime time) {
        dateText = time != null ? time.formatDate() : null;
        showTexts();
    }

    public void setHintText(int textRes) {
        hintText = getContext().getText(textRes);
        showTexts();
    }

    public void showTexts() {
        setText(hintText == null ? dateText : dateText == null ? hintText : hintText + ": " + dateText);
    }
}
