/*
 * Edit page whose results feed a RalneVikPage in the onboarding. A duplicate name shows a short
 * toast with the entered name and does not advance. A successful save runs the page's pending
 * continuation, if one is set.
 */
package app.ui.util;

import android.widget.Toast;

import de.talnolor.common.R;

import app.base.HostContext;
import app.core.screen.BaseScreen;
import app.ralnevik.edit.RalneVikEditItem;

public class RalneVikNameExistsPage extends app.ralnevik.edit.RalneVikEditPage {
    public final RalneVikPage page;

    public RalneVikNameExistsPage(
            RalneVikPage page,
            HostContext host,
            RalneVikEditItem item,
            BaseScreen screen
    ) {
        super(host, item, screen);
        this.page = page;
    }

    /**
     * onProceed is not run here, so the onboarding stays on this page until a unique name is
     * saved.
     */
    @Override
    public void onNameExists(Runnable onProceed) {

        // the name is not unique
        Toast.makeText(
                page.context,
                page.context.getString(R.string.haf_kids_onboarding_tmt_name_exists, editItem.getName()),
                Toast.LENGTH_SHORT
        ).show();

    }

    @Override
    public void onSaved() {
        // Read into a local, so the null check and the run use the same value.
        Runnable pendingProceed = page.pendingProceed;
        if (pendingProceed != null) {
            pendingProceed.run();
        }
    }
}
