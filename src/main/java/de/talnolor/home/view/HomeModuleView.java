package de.talnolor.home.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.HostContext;
import app.model2.JourneyTime;
import app.util.AppUtils;

/**
 * One module of the home screen: a caption over the module's own layout, in the host's screen.
 */
public abstract class HomeModuleView extends LinearLayout {
    /** The module's inflated layout. */
    public View rootView;
    public HostContext host;
    public final TextView captionView;
    /** When the module's content was last requested. */
    public JourneyTime lastUpdateTime;

    public HomeModuleView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        captionView = new TextView(context);
        captionView.setVisibility(GONE);
        addView(captionView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void inflateLayout(int layoutId) {
        rootView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        addView(rootView);
    }

    /** Shows the caption above the module; none hides it. */
    public void setCaption(CharSequence caption) {
        captionView.setText(caption);
        captionView.setVisibility(caption != null && caption.length() > 0 ? VISIBLE : GONE);
    }

    /** Lays the module out and draws it again, after its content changed. */
    public void refresh() {
        requestLayout();
        invalidate();
    }

    /** Before the module opens something else: input focus and the keyboard go away. */
    public void dismissContent() {
        View focused = findFocus();
        if (focused != null) {
            focused.clearFocus();
            AppUtils.hideKeyboard(getContext(), focused);
        }
    }
}
