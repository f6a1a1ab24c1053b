/*
 * On click, copies the fixed text given at construction to the clipboard. The context comes from
 * the owning observer's fragment, and requireContext throws if that fragment is not attached.
 */
package app.booking.taxi;

import android.view.View;

import app.util.AppUtils;

public final class CopyTextClickListener implements View.OnClickListener {
    public final ConfirmButtonObserver owner;
    public final String text;

    public CopyTextClickListener(ConfirmButtonObserver owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public final void onClick(View v) {
        AppUtils.copyToClipboard(owner.fragment.requireContext(), text);
    }
}
