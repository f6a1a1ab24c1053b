/*
 * Onboarding page that inflates a given layout once and reuses it. Its state is always valid, and
 * proceed advances at once; LocationPermissionPage extends it.
 */
package app.ui.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DonePage extends OnboardingPage {
    public final int layoutId;

    public final OnboardingPageState pageState = new AlwaysValidPageState();

    public View view;

    public DonePage(Context context, int layoutId) {
        super(context);
        this.layoutId = layoutId;
    }


    @Override
    public View createView(ViewGroup parent) {
        // The view is cached, so later calls return the same instance even when given a different
        // parent.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }

        return view;
    }

    @Override
    public OnboardingPageState getPageState() {
        return pageState;
    }

    @Override
    public void proceed(Runnable onProceed) {
        onProceed.run();
    }
}
