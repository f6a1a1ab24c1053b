package app.channel.setup;

import android.text.TextUtils;

/**
 * Yields FALSE for null or zero-length text and TRUE otherwise. Non-text input throws
 * ClassCastException.
 */
public final class NonEmptyTextPredicate implements s.c.a.c.a {
    public static final NonEmptyTextPredicate INSTANCE = new NonEmptyTextPredicate();

    @Override
    public final Object a(Object obj) {
        return Boolean.valueOf(!TextUtils.isEmpty((CharSequence) obj));
    }
}
