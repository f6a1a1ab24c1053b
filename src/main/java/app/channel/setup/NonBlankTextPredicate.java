/*
 * Function that returns Boolean true when its argument, cast to CharSequence, is neither null nor
 * zero length, so whitespace-only text passes.
 */
package app.channel.setup;

import androidx.arch.core.util.Function;
import android.text.TextUtils;

public final class NonBlankTextPredicate implements Function {
    public static final NonBlankTextPredicate INSTANCE = new NonBlankTextPredicate();

    @Override
    public final Object apply(Object obj) {
        return Boolean.valueOf(!TextUtils.isEmpty((CharSequence) obj));
    }
}
