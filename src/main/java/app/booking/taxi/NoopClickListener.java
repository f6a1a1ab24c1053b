/*
 * Shared, stateless click listener whose onClick does nothing.
 */
package app.booking.taxi;

import android.view.View;

public final class NoopClickListener implements View.OnClickListener {
    /**
     * One instance serves every use.
     */
    public static final NoopClickListener INSTANCE = new NoopClickListener();

    @Override
    public final void onClick(View view) {
    }
}
