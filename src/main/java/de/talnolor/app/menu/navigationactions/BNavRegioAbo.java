/*
 * Action that, instead of adding a screen, leaves the app for the screen built by AboInterface
 * with the STRECKENAGENT variant.
 */
package de.talnolor.app.menu.navigationactions;

import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentActivity;

import com.welletix.abomodule.AboInterface;
import com.welletix.abomodule.AboVariant;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;

import app.base.ScreenStack;
import app.core.base.stack.MainStackAction;
import app.util.AppUtils;

public final class BNavRegioAbo extends DefaultNavigationAction implements MainStackAction {

    public static final BNavRegioAbo INSTANCE = new BNavRegioAbo();

    public BNavRegioAbo() {
        super("dbregio_abo", R.string.haf_bnav_title_dbabo, de.talnolor.android.R.drawable.haf_menu_abo);
    }


    /**
     * The intent is built for the package name taken from AppUtils.getContext(), not from the
     * activity passed in. setFlags replaces every flag already on the intent with this exact
     * value.
     */
    @Override
    public void execute(ComponentActivity activity, ScreenStack screenNavigation) {
        AboInterface aboInterface = new AboInterface(AboVariant.STRECKENAGENT);
        Intent aboIntent = aboInterface.getGoToHomeScreenIntent(AppUtils.getContext().getPackageName());
        aboIntent.setFlags(541065216);
        activity.startActivity(aboIntent);
    }

    /**
     * Populating runs execute straight away, so the activity is started as soon as the menu is
     * populated. This call compiles only because ScreenNavigation can be passed where a
     * ScreenStack is expected.
     */
    @Override
    public void populate(FragmentActivity activity, ScreenNavigation screenNavigation) {
        execute(activity, screenNavigation);
    }
}
