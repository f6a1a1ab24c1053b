/*
 * Stack action with tag "push" that opens a PushCenterFragment and reports a badge through
 * HAS_BADGE.
 */
package de.talnolor.app.menu.navigationactions;

import androidx.fragment.app.FragmentActivity;
import androidx.annotation.NonNull;

import de.talnolor.android.R;

import app.push.ui.PushCenterFragment;
import app.core.screen.BaseScreen;


public final class Push extends DefaultStackNavigationAction {
    public static final Push INSTANCE = new Push();

    /**
     * A constant true that getHasBadge returns, so this entry always asks for a badge.
     */
    public static final boolean HAS_BADGE = true;

    public Push() {
        // Title and icon both come from de.talnolor.android.R here.
        super("push", R.string.haf_nav_title_alerts, R.drawable.haf_menu_push);
    }

    @NonNull
    @Override
    public BaseScreen createScreen(@NonNull FragmentActivity activity) {
        // A new fragment is returned on every call, and the activity is not used.
        return new PushCenterFragment();
    }

    @Override
    public boolean getHasBadge() {
        return HAS_BADGE;
    }
}
