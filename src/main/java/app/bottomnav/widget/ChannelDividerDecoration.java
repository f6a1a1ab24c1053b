package app.bottomnav.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * Vertical list divider drawn with the given drawable (for example an indented line).
 */
public class ChannelDividerDecoration extends DividerItemDecoration {
    public ChannelDividerDecoration(Context context, int dividerRes) {
        super(context, VERTICAL);
        Drawable divider = context.getDrawable(dividerRes);
        if (divider != null) {
            setDrawable(divider);
        }
    }
}
