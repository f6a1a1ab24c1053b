/*
 * Parses a query-style filter string into settings for the tariff search screen. The string gets a
 * scheme and a question mark in front so that Uri splits it into parameters. These are copied into
 * params and read once in the constructor. For example, sHide=1&dateOffsetMin=2 hides the start
 * and sets a minimum offset of 2, but it is invalid because trfCtx is missing. Equality and
 * hashing use only the raw string.
 */
package app.evvobex;

import kotlin.jvm.internal.Intrinsics;
import android.net.Uri;

import java.util.HashMap;

import app.util.StringBuilders;


public final class TariffFilter2 {
    public final String filterString;
    public final HashMap<String, String> params;

    public final String startFilter;
    public final boolean hideStart;
    public final String targetFilter;
    public final boolean hideTarget;
    public final String tariffContext;
    public final boolean hideDate;
    public final boolean showTime;
    public final int dateOffsetMin;
    public final int dateOffsetMax;
    public final boolean startMode;
    public final boolean valid;

    public TariffFilter2(String filterString) {
        this.filterString = filterString;
        params = new HashMap<>();
        if (this.filterString != null) {
            Uri uri = Uri.parse("scheme://?" + this.filterString);
            Intrinsics.checkNotNullExpressionValue(uri, "Uri.parse(\"scheme://?$filterString\")");
            Iterable<String> names = uri.getQueryParameterNames();
            Intrinsics.checkNotNullExpressionValue(names, "uri.queryParameterNames");

            for (String key : names) {
                // For a repeated key getQueryParameter returns its first value, so params keeps
                // one entry per name.
                params.put(key, uri.getQueryParameter(key));
            }
        }

        startFilter = params.get("sFltr");
        hideStart = isFlagSet("sHide");
        targetFilter = params.get("zFltr");
        hideTarget = isFlagSet("zHide");
        tariffContext = params.get("trfCtx");
        hideDate = isFlagSet("dateHide");
        showTime = isFlagSet("timeShow");
        dateOffsetMin = getIntParam("dateOffsetMin");
        dateOffsetMax = getIntParam("dateOffsetMax");
        startMode = isFlagSet("start");
        // A null string counts as valid; any given string must carry trfCtx to be valid.
        valid = (this.filterString == null) || (tariffContext != null);
    }

    /**
     * Only the exact value 1 sets a flag; any other value, or a missing key, reads as unset.
     */
    public final boolean isFlagSet(String name) {
        return Intrinsics.areEqual("1", params.get(name));
    }

    public final int getIntParam(String name) {
        String param = params.get(name);
        // A missing parameter gives -1, while a value that is not a number makes Integer.parseInt
        // throw NumberFormatException from the constructor.
        Integer intValue = param != null ? Integer.parseInt(param) : null;
        return intValue != null ? intValue : -1;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof TariffFilter2) {
                TariffFilter2 otherTariff = (TariffFilter2) other;
                if (Intrinsics.areEqual(filterString, otherTariff.filterString)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return (this.filterString != null ? this.filterString.hashCode() : 0);
    }

    @Override
    public String toString() {
        return StringBuilders.finish(StringBuilders.create("TariffFilterString(filterString="), filterString, ")");
    }
}
