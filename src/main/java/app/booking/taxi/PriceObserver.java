/*
 * Shows the tariff's price text when a tariff is present and hides the price view when it is null.
 */
package app.booking.taxi;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import de.talnolor.common.R;

import app.core.util.ViewUtils;
import app.tariff.TariffBuilder;

public final class PriceObserver<T> implements Observer<TariffBuilder.TariffFare> {
    public final View rootView;

    public PriceObserver(View view) {
        this.rootView = view;
    }

    @Override
    public final void onChanged(TariffBuilder.TariffFare tariffFare) {
        // Visibility is set before the null check, so a cleared tariff hides the old price.
        ViewUtils.setVisibleOrGone(this.rootView.findViewById(R.id.text_connection_price), tariffFare != null, 0, 2);
        if (tariffFare != null) {
            TextView textView = (TextView) this.rootView.findViewById(R.id.text_connection_price);
            String string = tariffFare.priceText;
            // A missing price view is skipped, even though visibility was already applied.
            if (textView != null) {
                textView.setText(string);
            }
        }
    }
}
