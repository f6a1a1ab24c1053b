/*
 * Turns integer amounts from booking data into display strings, mostly through string resources of
 * the given Context. The plain formatters return null for a null input. formatPrice and
 * formatTariffInfo build on formatAmount, and formatTariffInfo also goes through letBoth.
 */
package app.booking.viewmodel;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import android.content.Context;

import de.talnolor.booking.R;

import java.util.Arrays;

import app.ui.util.AppUiKt;

public class PriceFormatter implements BookingTextFormatter {
    public final Context context;

    public PriceFormatter(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    /**
     * Divides the cents by 100 as a double, formats two decimals with the default locale and then
     * appends the symbol. For example, 1250 and "€" give "12.50€", or "12,50€" in a locale with a
     * decimal comma; a null symbol appends nothing.
     */
    public String formatAmount(Integer priceInCents, String currencySymbol) {
        if (priceInCents == null) {
            return null;
        }
        double priceInt = priceInCents.intValue();
        StringBuilder sb = new StringBuilder();
        Object[] objArr = {Double.valueOf(priceInt / 100)};
        String format2 = String.format("%.2f", Arrays.copyOf(objArr, objArr.length));
        Intrinsics.checkNotNullExpressionValue(format2, "java.lang.String.format(this, *args)");
        sb.append(format2);
        sb.append(currencySymbol == null ? "" : currencySymbol);
        return sb.toString();
    }

    @Override
    public String formatNumber(Integer discount) {
        if (discount == null) {
            return null;
        }
        return String.valueOf(discount.intValue());
    }

    @Override
    public String formatPrice(Integer priceInCents, String currencySymbol) {
        return this.context.getString(R.string.haf_xbook_booking_price_format, formatAmount(priceInCents, currencySymbol));
    }

    @Override
    public String formatScooterNumber(Integer scooterNumber) {
        return this.context.getString(R.string.haf_xbook_tier_scooter_no, scooterNumber == null ? null : String.valueOf(scooterNumber.intValue()));
    }

    @Override
    public String formatTariffInfo(Integer priceForCustomer, Integer priceForOperator, String currencySymbol) {
        // Receives both amounts as Numbers and formats each with formatAmount and the same
        // currencySymbol into the tariff-info resource.
        final class TariffFormatter extends Lambda implements Function2 {
            @Override
            public Object invoke(Object i1, Object i2) {
                int intValue = ((Number) i1).intValue();
                int intValue2 = ((Number) i2).intValue();
                return PriceFormatter.this.context.getString(R.string.haf_xbook_tier_tariff_info, PriceFormatter.this.formatAmount(Integer.valueOf(intValue), currencySymbol), PriceFormatter.this.formatAmount(Integer.valueOf(intValue2), currencySymbol));
            }

            TariffFormatter() {
                super(2);
            }
        }
        // letBoth receives the two prices and this lambda, and its result is cast to String.
        return (String) AppUiKt.letBoth(priceForCustomer, priceForOperator, new TariffFormatter());
    }

    @Override
    public String formatPercentage(Integer taxPercentage) {
        if (taxPercentage == null) {
            return null;
        }
        // For example, 19 gives "19%".
        return taxPercentage.intValue() + "%";
    }

    @Override
    public String formatCounter(Integer waitTimeInMinutes) {
        if (waitTimeInMinutes == null) {
            return null;
        }
        int intValue = waitTimeInMinutes.intValue();
        // Splits the minutes into hours and remaining minutes for the counter resource: 135 gives
        // 2 and 15, and Java's truncating division makes -75 give -1 and -15.
        return this.context.getString(R.string.haf_xbook_tier_counter, Integer.valueOf(intValue / 60), Integer.valueOf(intValue % 60));
    }
}
