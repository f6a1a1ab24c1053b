package de.talnolor.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model2.NavigationStep;
import app.model2.Vehicle;

import de.talnolor.ui.view.perl.PerlView;

/**
 * One row of the directions of a walk or drive section: the line's perl in the section's colour
 * beside the step's text, with a divider below when dividers are shown.
 */
public class IVNavigationLineView extends LinearLayout {
    public final PerlView perlView;
    public final TextView textView;
    public final View divider;

    public IVNavigationLineView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        perlView = new PerlView(context, null, 0);
        row.addView(perlView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        textView = new TextView(context);
        row.addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(row);
        divider = new View(context);
        divider.setBackgroundColor(context.getColor(de.talnolor.common.R.color.haf_divider));
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    public void setShowBottomDivider(boolean show) {
        divider.setVisibility(show ? VISIBLE : GONE);
    }

    public void setNavigationElement(Vehicle section, NavigationStep step, String tag, int lineColor) {
        perlView.setColor(lineColor);
        textView.setText(step != null ? step.text : null);
    }
}
