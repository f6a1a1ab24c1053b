package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A vertical block that shows more of its content when expanded.
 */
public abstract class ExpandableView extends LinearLayout {

    public ExpandableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public abstract void setExpanded(boolean expanded);
}
