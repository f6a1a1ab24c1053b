package app.ui.util;

import android.view.View;

/**
 * Opens the page's edit screen above the onboarding through the host fragment's showScreen.
 */
public final class RalneVikClickListener implements View.OnClickListener {
    public final RalneVikPage page;

    public RalneVikClickListener(RalneVikPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        page.host.showScreen(page.editScreen);
    }
}
