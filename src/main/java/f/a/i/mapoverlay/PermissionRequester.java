package f.a.i.mapoverlay;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.map.hint.AbstractMapOverlay;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A layer of map data: once attached it reports the overlays it adds and removes, until it is
 * cleared.
 */
public interface PermissionRequester {
    void attach(Context context, LifecycleOwner lifecycleOwner,
                Function1<? super Set<? extends AbstractMapOverlay>, Unit> onItemsAdded,
                Function1<? super Set<? extends AbstractMapOverlay>, Unit> onItemsRemoved);

    void clear();
}
