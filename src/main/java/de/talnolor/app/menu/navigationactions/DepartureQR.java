/*
 * Action that opens the activity for "de.talnolor.actions.QRCODE", limited to this app's own
 * package, rather than adding a screen.
 */
package de.talnolor.app.menu.navigationactions;

import android.content.Intent;

import androidx.activity.ComponentActivity;

import de.talnolor.common.R;

import app.base.ScreenStack;

public final class DepartureQR extends DefaultNavigationAction {

    public static final DepartureQR INSTANCE = new DepartureQR();

    public DepartureQR() {
        super("departure_qrcode", R.string.haf_nav_title_qr, de.talnolor.android.R.drawable.haf_menu_qr);
    }

    @Override
    public void execute(ComponentActivity activity, ScreenStack screenNavigation) {
        Intent intent = new Intent("de.talnolor.actions.QRCODE").setPackage(activity.getPackageName());
        // Any result comes back to the calling activity tagged with request code 999.
        activity.startActivityForResult(intent, 999);
    }

}
