/*
 * Function that answers Boolean true unless the argument, cast to CharSequence, is null or has
 * length zero; whitespace still counts as text.
 */
package app.channel.setup;

import androidx.arch.core.util.Function;
import android.text.TextUtils;

public final class NonEmptyTextPredicate implements Function {
    public static final NonEmptyTextPredicate INSTANCE = new NonEmptyTextPredicate();

    @Override
    public final Object apply(Object obj) {
        return Boolean.valueOf(!TextUtils.isEmpty((CharSequence) obj));
    }
}
