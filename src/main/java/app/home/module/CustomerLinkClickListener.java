/*
 * Click handler that only refreshes the customer link module; the clicked view is ignored.
 */
package app.home.module;

import android.view.View;

import de.talnolor.home.view.HomeModuleCustomerLinkView;

public class CustomerLinkClickListener implements View.OnClickListener {
    public final HomeModuleCustomerLinkView customerView;

    public CustomerLinkClickListener(HomeModuleCustomerLinkView customerView) {
        this.customerView = customerView;
    }

    @Override
    public void onClick(View v) {
        customerView.refresh();
    }
}
