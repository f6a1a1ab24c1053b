/*
 * Pairs each kind of drawer row with the layout resource that is inflated for it.
 */
package app.menu.drawer;

import de.talnolor.android.R;

public enum LayoutId {
    LAYOUT_ID_HEADLINE(R.layout.haf_nav_draweritem_title),
    LAYOUT_ID_ITEM(R.layout.haf_nav_draweritem),
    LAYOUT_ID_DIVIDER(R.layout.haf_nav_draweritem_divider),
    LAYOUT_ID_EXPANDABLE(R.layout.haf_nav_draweritem_expandable);
    
    /**
     * The Android layout resource id that this row kind inflates.
     */
    public final int layoutRes;

    private LayoutId(int i) {
        this.layoutRes = i;
    }
}
