package f.a.i.mapoverlay;

import androidx.lifecycle.LifecycleOwner;
import android.content.Context;

import app.map.hint.AbstractMapOverlay;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Implementations report overlay changes as sets through the two callbacks passed to attach, so
 * callers learn of added and removed overlays only after attaching.
 */
public interface MapOverlay {
    /**
     * Attaches this overlay; the callbacks receive the overlays that were added and removed.
     *
     * @param context   The context to use for creating the overlays.
     * @param lifecycle The lifecycle in whose bound this overlay is used.
     */
    void attach(Context context,
                LifecycleOwner lifecycle,
                Function1<? super Set<? extends AbstractMapOverlay>,
                        Unit> callbackAdded,
                Function1<? super Set<? extends AbstractMapOverlay>,
                        Unit> callbackRemoved);

    /**
     * Removes the markers and overlays of this overlay.
     */
    void clear();
}
