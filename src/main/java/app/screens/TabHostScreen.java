/*
 * Screen whose view is a TabHostView inflated from a caller-given layout and set up with the given
 * tab definitions and the child fragment manager.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.ui.view.TabHostView;

import app.core.screen.BaseScreen;

public class TabHostScreen extends BaseScreen
{
    public final int layoutId;
    public final TabHostView.TabDefinitions tabDefinitions;

    public TabHostView tabHost;

    public TabHostScreen(int layoutId, TabHostView.TabDefinitions tabDefinitions)
    {
        super();

        this.layoutId = layoutId;
        this.tabDefinitions = tabDefinitions;

        retainState = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // A new view is inflated on each onCreateView, unlike screens that cache their view.
        tabHost = (TabHostView) inflater.inflate(layoutId, container, false);

        // setup receives the definitions directly, so the screen's own tabDefinitions field stays
        // the source for every later onCreateView.
        tabHost.setup(tabDefinitions, getChildFragmentManager());

        // only focusable in touch mode while this screen is the current one
        tabHost.setFocusableInTouchMode(getScreenStack() != null && getScreenStack().getTopScreen(true) == this);
        // This runs after setup has received the definitions, and it only clears the reference
        // held by the view.
        tabHost.setTabDefinitions(null);
        tabHost.setSaveLastTab(true);

        return tabHost;
    }
}
