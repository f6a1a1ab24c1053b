/*
 * Function giving Boolean true for a CharSequence argument that is non-null with length above
 * zero; a non-CharSequence argument fails the cast.
 */
package app.channel.setup;

import androidx.arch.core.util.Function;
import android.text.TextUtils;

public final class NonEmptyStringPredicate implements Function {
    public static final NonEmptyStringPredicate INSTANCE = new NonEmptyStringPredicate();

    @Override
    public final Object apply(Object obj) {
        return Boolean.valueOf(!TextUtils.isEmpty((CharSequence) obj));
    }
}
