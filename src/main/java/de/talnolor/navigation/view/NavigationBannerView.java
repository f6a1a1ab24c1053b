package de.talnolor.navigation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The banner of a running navigation at the top of the activity; the current screen says
 * whether it shows.
 */
public class NavigationBannerView extends LinearLayout {
    /** Whether the current screen shows the banner. */
    public boolean navigationActivated;

    public NavigationBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        updateVisibility();
    }

    public void setNavigationActivated(boolean activated) {
        this.navigationActivated = activated;
        updateVisibility();
    }

    public void updateVisibility() {
        setVisibility(navigationActivated ? View.VISIBLE : View.GONE);
    }
}
