package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button of the action row at the foot of a map flyout.
 */
public class FlyoutFooterButton extends AppCompatButton {

    public FlyoutFooterButton(Context context) {
        super(context);
    }

    public FlyoutFooterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
