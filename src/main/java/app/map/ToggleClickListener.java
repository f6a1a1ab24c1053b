/*
 * Click handler that, only when created with enabled set, posts the view model's unit event at
 * once; a disabled listener ignores clicks.
 */
package app.map;

import android.view.View;

import de.talnolor.messaging.FcmExecutors;

public final class ToggleClickListener implements View.OnClickListener {
    public final MapScreen fragment;
    public final boolean enabled;

    public ToggleClickListener(MapScreen fragment, boolean enabled) {
        this.fragment = fragment;
        this.enabled = enabled;
    }

    @Override
    public final void onClick(View view) {
        if (enabled) {
            FcmExecutors.postUnitEventNow(this.fragment.getMapViewModel().unitEvent);
        }

    }
}
