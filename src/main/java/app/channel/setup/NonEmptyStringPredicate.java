package app.channel.setup;

import android.text.TextUtils;

/**
 * Null and empty strings map to FALSE, everything else to TRUE. Non-text arguments throw
 * ClassCastException.
 */
public final class NonEmptyStringPredicate implements s.c.a.c.a {
    public static final NonEmptyStringPredicate INSTANCE = new NonEmptyStringPredicate();

    @Override
    public final Object a(Object obj) {
        return Boolean.valueOf(!TextUtils.isEmpty((CharSequence) obj));
    }
}
