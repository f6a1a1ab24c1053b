/*
 * Base for actions that open NetworkMapFragment, filtered by a group filter read from AppConfig
 * under a key that each subclass supplies.
 */
package de.talnolor.app.menu.navigationactions;

import androidx.fragment.app.FragmentActivity;

import de.talnolor.android.R;

import app.base.AppConfig;
import app.map.input.NetworkMapFragment;
import app.core.screen.BaseScreen;

public class BaseNetworkMapAction extends DefaultStackNavigationAction {

    /**
     * Name of the AppConfig setting that holds the filter, not the filter itself.
     */
    public final String groupFilterKey;
    public final boolean includeFilter;

    public BaseNetworkMapAction(String tag,
                                int titleRes,
                                int iconRes,
                                String groupFilterKey,
                                boolean includeFilter) {
        super(tag, titleRes, iconRes);
        this.groupFilterKey = groupFilterKey;
        this.includeFilter = includeFilter;
    }

    @Override
    public BaseScreen createScreen(FragmentActivity activity) {
        // The setting is read each time a screen is created, so config changes show up on the next
        // populate. A missing key yields null.
        String groupFilter = AppConfig.instance.getString(groupFilterKey, null);
        return new NetworkMapFragment(groupFilter, includeFilter, 0, R.drawable.haf_netzplan_preview);
    }

}
