package app.map.flyout;

import android.content.Context;

/** A quick walk flyout and its context, as its follow mode buttons' listeners get them. */
public final class FollowContext {
    public final QuickWalkFlyout flyout;
    public final Context context;

    public FollowContext(QuickWalkFlyout flyout, Context context) {
        this.flyout = flyout;
        this.context = context;
    }
}
