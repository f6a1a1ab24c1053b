package app.map;

import android.view.View;

import com.google.firebase.messaging.FcmExecutors;

public final class ToggleClickListener implements View.OnClickListener {
    public final MapScreen fragment;
    public final boolean enabled;

    public ToggleClickListener(MapScreen fragment, boolean enabled) {
        this.fragment = fragment;
        this.enabled = enabled;
    }

    @Override
    public final void onClick(View view) {
        // Fixed at construction. When false, clicks do nothing.
        if (enabled) {
            FcmExecutors.W1(this.fragment.getMapViewModel().unitEvent);
        }

    }
}
