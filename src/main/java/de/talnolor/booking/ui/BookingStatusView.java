package de.talnolor.booking.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** Shows the state of a booking as a line of text; BookingStatusBinder fills it. */
public class BookingStatusView extends AppCompatTextView {
    public BookingStatusView(Context context) {
        super(context);
    }

    public BookingStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
