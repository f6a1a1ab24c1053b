/*
 * Plain holder that pairs a label, index and flags with the screen to show; the three-argument
 * constructor sets flags to 0.
 */
package app.bottomnav;

import app.core.screen.BaseScreen;

/**
 * Navigation entry holding a label, index, flags and its screen.
 */

public class NavItem {

    public String label;
    public int index;
    public int flags;
    public BaseScreen screen;


    public NavItem(String label, int index, int flags, BaseScreen screen) {
        this.label = label;
        this.index = index;
        this.flags = flags;
        this.screen = screen;
    }


    public NavItem(String label, int index, BaseScreen screen){
        this.label = label;
        this.index = index;
        this.flags = 0;
        this.screen = screen;
    }
}
