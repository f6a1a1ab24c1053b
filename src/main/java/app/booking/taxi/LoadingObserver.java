/*
 * Reacts to a loading flag in one of two ways, chosen by type. Type 0 shows or dismisses a
 * progress dialog. Type 1 hides the book button layout while loading and shows it otherwise.
 */
package app.booking.taxi;

import android.app.AlertDialog;
import android.view.View;

import androidx.lifecycle.Observer;

import de.talnolor.common.R;

import app.core.util.ViewUtils;

import kotlin.jvm.internal.Intrinsics;

public final class LoadingObserver<T> implements Observer<Boolean> {
    public final int type;
    public final Object target;

    public LoadingObserver(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onChanged(Boolean bool) {
        switch (this.type) {
            case 0:
                Boolean isLoading = bool;
                // The flag is unboxed here, so it must not be null.
                if (isLoading) {
                    ((AlertDialog) this.target).show();
                    return;
                } else {
                    ((AlertDialog) this.target).dismiss();
                    return;
                }
            case 1:
                Boolean isBookingVisible = bool;
                View view = (View) this.target;
                // areEqual treats null as not loading, so the button stays visible in that case.
                ViewUtils.setVisibleOrGone(view.findViewById(R.id.layout_button_book), !Intrinsics.areEqual(isBookingVisible, true), 0, 2);
                return;
            default:
                // Any type other than 0 or 1 throws a NullPointerException.
                throw null;
        }
    }
}
