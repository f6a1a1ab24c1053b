package app.core.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.talnolor.data.TalnolorDataTypes;

/**
 * Visibility helpers for views.
 */
public final class ViewUtils {

    /** The visibilities that styled attributes give by index: 0 visible, 1 invisible, 2 gone. */
    public static final int[] VISIBILITIES = {View.VISIBLE, View.INVISIBLE, View.GONE};

    /** The drawable states of a view in its default state (none set). */
    public static final int[] DEFAULT_STATES = new int[0];

    private ViewUtils() {
    }

    /** Shows the view, or makes it gone. A null view is skipped. */
    public static void setVisible(View view, boolean visible) {
        setVisible(view, visible, View.GONE);
    }

    /** Shows the view, or gives it the hidden visibility (GONE or INVISIBLE). */
    public static void setVisible(View view, boolean visible, int hiddenVisibility) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : hiddenVisibility);
        }
    }

    /**
     * The form with defaults: bit 2 of defaults set means the hidden visibility is the default,
     * GONE.
     */
    public static void setVisible(View view, boolean visible, int hiddenVisibility, int defaults) {
        setVisible(view, visible, (defaults & 2) != 0 ? View.GONE : hiddenVisibility);
    }

    public static void setVisibleOrGone(View view, boolean visible) {
        setVisible(view, visible, View.GONE);
    }

    public static void setVisibleOrGone(View view, boolean visible, int hiddenVisibility, int defaults) {
        setVisible(view, visible, hiddenVisibility, defaults);
    }

    public static void setVisibleWithDefault(View view, boolean visible, int hiddenVisibility, int defaults) {
        setVisible(view, visible, hiddenVisibility, defaults);
    }

    /** Sets the text; an empty or null text hides the view. */
    public static void setTextAndVisibility(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
            setVisible(view, text != null && text.length() > 0);
        }
    }

    public static void setTextOrHide(TextView view, CharSequence text) {
        setTextAndVisibility(view, text);
    }

    public static void showText(TextView view, CharSequence text) {
        setTextAndVisibility(view, text);
    }

    /** Sets the text of a view that may be missing from the layout. */
    public static void setText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
        }
    }

    /** Shows or removes a progress indicator. */
    public static void setProgressVisible(View view, boolean visible) {
        setVisibleOrGone(view, visible);
    }

    /** Shows the view, fading it in when animated. */
    public static void show(View view, boolean animate) {
        view.setVisibility(View.VISIBLE);
        if (animate) {
            view.setAlpha(0f);
            view.animate().alpha(1f).start();
        } else {
            view.setAlpha(1f);
        }
    }

    /** Makes the view gone, fading it out first when animated. */
    public static void hide(View view, boolean animate) {
        if (animate) {
            view.animate().alpha(0f).withEndAction(() -> view.setVisibility(View.GONE)).start();
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /** Removes the map hints of that type (views tagged with it) from the container. */
    public static void hideMapHint(ViewGroup container, TalnolorDataTypes.MapHintType type) {
        if (container == null) {
            return;
        }
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            if (container.getChildAt(i).getTag() == type) {
                container.removeViewAt(i);
            }
        }
    }

    /** A view id that no id of the resources uses. */
    public static synchronized int generateViewId() {
        return View.generateViewId();
    }
}
