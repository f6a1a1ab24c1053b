package app.core.features.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.bottomnav.MoreFragment;

/**
 * The "More" page as a menu entry of its own: the bottom navigation's More page, optionally under
 * another title. The constructor has the form of one with default arguments: bit 1 of defaults keeps
 * the page's own title, bit 2 the second argument's default (the More page has no other option).
 */
public class MoreScreen extends MoreFragment {
    public final int titleRes;

    public MoreScreen(int titleRes, int option, int defaults) {
        this.titleRes = (defaults & 1) != 0 ? 0 : titleRes;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = super.onCreateView(inflater, container, savedInstanceState);
        if (titleRes != 0) {
            title = getString(titleRes);
        }
        return layout;
    }
}
