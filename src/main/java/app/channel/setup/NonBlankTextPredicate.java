package app.channel.setup;

import android.text.TextUtils;

/**
 * Yields TRUE for text that is neither null nor empty. A non-CharSequence argument throws
 * ClassCastException.
 */
public final class NonBlankTextPredicate implements s.c.a.c.a {
    public static final NonBlankTextPredicate INSTANCE = new NonBlankTextPredicate();

    @Override
    public final Object a(Object obj) {
        return Boolean.valueOf(!TextUtils.isEmpty((CharSequence) obj));
    }
}
