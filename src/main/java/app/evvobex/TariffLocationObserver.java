/*
 * Observer shared by the start and target location live data. Index 0 writes to the fragment's
 * start input and 1 to the target input. In each case the location name becomes the text and is
 * also put into the matching accessibility description template. Any other index throws a
 * NullPointerException.
 */
package app.evvobex;

import androidx.lifecycle.Observer;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.widget.TextView;

import de.talnolor.data.Location;



public final class TariffLocationObserver<T> implements Observer {
    public final int index;
    public final Object fragment;

    public TariffLocationObserver(int index, Object fragment) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (index) {
            case 0: {
                Location from = (Location) obj;
                TextView inputStart = ((EvvoBexFragment) fragment).inputStart;
                if (inputStart != null) {
                    // A null location fails this check and throws, so the observed live data must
                    // not be set to null.
                    Intrinsics.checkNotNullExpressionValue(from, "it");
                    inputStart.setText(from.getName());
                }

                inputStart = ((EvvoBexFragment) fragment).inputStart;
                if (inputStart != null) {
                    // requireContext throws if the fragment is detached; observers tied to the
                    // view lifecycle are only called while that view is active.
                    Context context = ((EvvoBexFragment) fragment).requireContext();
                    Object[] obj2 = new Object[1];
                    Intrinsics.checkNotNullExpressionValue(from, "it");
                    obj2[0] = from.getName();
                    inputStart.setContentDescription(context.getString(de.talnolor.common.R.string.haf_descr_tariffsearchscreen_tariff_from, obj2));
                }
            }
            break;
            // The target case takes the same two steps, using the to-description template.
            case 1: {
                Location to = (Location) obj;
                TextView inputTarget = ((EvvoBexFragment) fragment).inputTarget;
                if (inputTarget != null) {
                    Intrinsics.checkNotNullExpressionValue(to, "it");
                    inputTarget.setText(to.getName());
                }

                inputTarget = ((EvvoBexFragment) fragment).inputTarget;
                if (inputTarget != null) {
                    Context context = ((EvvoBexFragment) fragment).requireContext();
                    Object[] obj2 = new Object[1];
                    Intrinsics.checkNotNullExpressionValue(to, "it");
                    obj2[0] = to.getName();
                    inputTarget.setContentDescription(context.getString(de.talnolor.common.R.string.haf_descr_tariffsearchscreen_tariff_to, obj2));
                }
            }
            break;
            default:
                throw null;
        }
    }
}
