/*
 * Builds one tab page per configured group, in the configuration's order, each keyed by the
 * group's id.
 */
package app.base.ui.adapter;

// The grouped overview as tabs: one page per configured connection group.

import android.content.Context;

import app.ui.connection.GroupAdapter;
import de.talnolor.app.MainConfig;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration;

public class TabbedGroupAdapter extends GroupAdapter {

    public TabbedGroupAdapter(Context context) {
        super(context);
        for (ConnectionGroupConfiguration group : MainConfig.instance.getGroupSettings().getGroups()) {
            // Each page starts with a null result, so it shows no rows until one is assigned, and
            // its taps are not reported.
            addPage(group.getId(), new ConnectionListAdapter(context, null, false, null));
        }
    }
}
