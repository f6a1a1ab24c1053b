/*
 * Mutable focus state for one map entry. Each setter and invalidate report the change through the
 * onChange callback given at construction, which the owner uses to publish updates.
 */
package app.map.focus;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import app.map.model.FocusMode;
import app.map.hint.AbstractMapOverlay;

import java.lang.ref.WeakReference;


public final class FocusState {

    public final Function0<Unit> onChange;

    public long timestamp;

    public boolean invalidated;
    public WeakReference<Function1<FocusState, Unit>> listenerRef;
    public FocusMode focusMode = FocusMode.NONE;
    public AbstractMapOverlay focusData;
    public boolean visible;

    public FocusState(Function0<Unit> onChange) {
        Intrinsics.checkNotNullParameter(onChange, "onChange");
        this.onChange = onChange;
    }

    public final void invalidate() {
        invalidated = true;
        onChange.invoke();
    }

    /**
     * The timestamp moves only when a non-NONE mode is set, so it records when focus was last
     * turned on; setting NONE keeps the earlier time.
     */
    public final void setFocusMode(FocusMode value) {
        Intrinsics.checkNotNullParameter(value, "value");
        focusMode = value;
        if (value != FocusMode.NONE) {
            timestamp = System.currentTimeMillis();
        }
        onChange.invoke();
    }

    public final void setVisible(boolean value) {
        visible = value;
        onChange.invoke();
    }
}
