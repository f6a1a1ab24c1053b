/*
 * Click listener that asks the group's listener for an add request, whatever view was clicked.
 */
package app.push.items;

import android.view.View;

public final class RetryClickListener implements View.OnClickListener {
    public final PushGroup section;

    public RetryClickListener(PushGroup section) {
        this.section = section;
    }

    @Override
    public final void onClick(View view) {
        this.section.listener.onAddRequested();
    }
}
