package com.welletix.abomodule;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * An abo host with a native side drawer; NativeDrawerModule opens the drawer of the current
 * activity through it.
 */
public abstract class BasicDrawerActivity extends AboActivity {

    public abstract DrawerLayout getDrawerLayout();
}
