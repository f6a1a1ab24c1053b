/*
 * Updates the visibility of three views from a Boolean LiveData value, with mode deciding how the
 * untyped fields are cast. Mode 0 casts them as Group, Group and ProgressBar; mode 1 as Group,
 * ImageView and Group. Any other mode throws a NullPointerException on change.
 */
package app.booking.taxi;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;

import app.core.util.ViewUtils;

public final class VisibilityObserver<T> implements Observer {
    public final int mode;
    public final Object first;
    public final Object second;
    public final Object third;

    @Override
    public final void onChanged(Object t) {
        switch (mode) {
            case 0:
                // Unboxing means a null value would throw here, and likewise at the error flag
                // below.
                boolean loading = (boolean) t;
                if (loading) {
                    ViewUtils.setVisible((Group)first, false, 0, 2);
                }
                ViewUtils.setVisible((Group)second, !loading, 0, 2);
                ViewUtils.setVisible((ProgressBar)third, loading, 0, 2);
                break;
            case 1:
                boolean hasError = (boolean) t;
                if (hasError) {
                    ViewUtils.setVisible((Group)first, false, 0, 2);
                    ImageView imageTier = (ImageView) second;
                    ColorMatrix matrix = new ColorMatrix();
                    // Zero saturation renders the header in greyscale. This class never removes
                    // the filter when the error clears.
                    matrix.setSaturation(0.0F);
                    imageTier.setColorFilter(new ColorMatrixColorFilter(matrix));
                }
                ViewUtils.setVisible((Group)third, hasError, 0, 2);
                break;
            default:
                throw null;
        }
    }

    public VisibilityObserver(int mode, Object first, Object second, Object third) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
