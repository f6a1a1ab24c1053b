package app.core.ui.span;

import android.content.Context;
import android.text.style.ImageSpan;

/**
 * Shows a direction icon (to or from) in place of the arrow text it covers.
 */
public class DirectionIconSpan extends ImageSpan {

    public DirectionIconSpan(Context context, int drawableRes) {
        super(context, drawableRes, ALIGN_BASELINE);
    }
}
