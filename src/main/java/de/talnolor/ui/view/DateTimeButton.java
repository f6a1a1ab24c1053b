package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The button of a search form that shows the chosen date and time (its text) and opens the
 * picker when tapped.
 */
public class DateTimeButton extends AppCompatButton {
    public DateTimeButton(Context context) {
        super(context);
    }

    public DateTimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DateTimeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
