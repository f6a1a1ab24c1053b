/*
 * A drawer row holder that inflates the shared child wrapper layout, fills its ViewStub with the
 * caller's layout, then looks up the row's views again.
 */
package app.menu.drawer;

import android.view.ViewGroup;
import android.view.ViewStub;

import de.talnolor.android.R;
import de.talnolor.app.menu.adapter.TalnolorDrawerAdapter;

public class ChildDrawerItemViewHolder extends DrawerItemViewHolder {
    public ChildDrawerItemViewHolder(TalnolorDrawerAdapter adapter, ViewGroup parent, int resId) {
        // The resId argument is not passed to super; it is used only for the stub below.
        super(adapter, parent, R.layout.haf_nav_draweritem_child);
        ViewStub stub = itemView.findViewById(de.talnolor.common.R.id.drawer_item_wrapper);
        if (stub != null) {
            stub.setLayoutResource(resId);
            stub.inflate();
        }
        // Repeated because the lookup in super ran before the stub content existed; without a
        // stub, resId is ignored.
        findViews();
    }
}
