package app.map.focus;

import app.map.model.FocusMode;
import app.map.hint.AbstractMapOverlay;

import java.lang.ref.WeakReference;

import w.n;
import w.t.b.a;
import w.t.b.l;
import w.t.c.j;

/**
 * Mutable focus data of one map item. Every setter and invalidate calls onChange, so observers get
 * each change separately.
 */
public final class FocusState {

    public final a<n> onChange;

    public long timestamp;

    public boolean invalidated;
    public WeakReference<l<FocusState, n>> listenerRef;
    public FocusMode focusMode = FocusMode.NONE;
    public AbstractMapOverlay focusData;
    public boolean visible;

    public FocusState(a<n> onChange) {
        j.e(onChange, "onChange");
        this.onChange = onChange;
    }

    public final void invalidate() {
        invalidated = true;
        onChange.d();
    }

    public final void setFocusMode(FocusMode value) {
        j.e(value, "value");
        focusMode = value;
        if (value != FocusMode.NONE) {
            // timestamp records the last time a focus mode other than NONE was set.
            timestamp = System.currentTimeMillis();
        }
        onChange.d();
    }

    public final void setVisible(boolean value) {
        visible = value;
        onChange.d();
    }
}
