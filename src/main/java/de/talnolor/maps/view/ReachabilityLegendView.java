/*
 * Horizontal legend row built in code: a "0" label, a stretching green-yellow-red gradient bar, a
 * label for the maximum duration, and a spinner that stays hidden until setLoading(true).
 * setMaxDuration updates the stored value and the right label. The two setters are independent of
 * each other.
 */
package de.talnolor.maps.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Legend of the reachability overlay: a colour scale from near (green) to the maximum duration
 * in minutes (red), with a progress indicator while the area is being calculated.
 */
public class ReachabilityLegendView extends LinearLayout {

    private final TextView minLabel;
    private final View scale;
    private final TextView maxLabel;
    private final ProgressBar progress;
    /**
     * Null until setMaxDuration is called, and the right label stays empty while it is null.
     */
    private Integer maxDuration;

    public ReachabilityLegendView(Context context) {
        this(context, null);
    }

    public ReachabilityLegendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The sizes below are dp converted to pixels. At density 2.0, the 8 dp bar height and
        // margins become 16 px and the spinner becomes 48 px.
        float density = context.getResources().getDisplayMetrics().density;
        minLabel = new TextView(context);
        minLabel.setText("0");
        scale = new View(context);
        scale.setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{Color.rgb(0, 160, 60), Color.rgb(240, 200, 0), Color.rgb(210, 30, 30)}));
        maxLabel = new TextView(context);
        progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        progress.setVisibility(GONE);
        int gap = (int) (8 * density);
        // Width 0 with weight 1 lets the bar take all the space left between the labels.
        LayoutParams scaleParams = new LayoutParams(0, (int) (8 * density), 1f);
        scaleParams.setMargins(gap, 0, gap, 0);
        addView(minLabel);
        addView(scale, scaleParams);
        addView(maxLabel);
        addView(progress, new LayoutParams((int) (24 * density), (int) (24 * density)));
    }

    public Integer getMaxDuration() {
        return maxDuration;
    }

    public void setMaxDuration(Integer maxDuration) {
        this.maxDuration = maxDuration;
        // Null clears the label instead of showing "null".
        maxLabel.setText(maxDuration != null ? String.valueOf(maxDuration) : "");
    }

    public void setLoading(boolean loading) {
        progress.setVisibility(loading ? VISIBLE : GONE);
    }
}
