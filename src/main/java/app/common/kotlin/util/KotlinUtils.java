package app.common.kotlin.util;

import java.util.regex.Pattern;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/**
 * Kotlin standard library calls in a form Java code can use.
 */
public final class KotlinUtils {

    private KotlinUtils() {
    }

    /**
     * Splits at each literal occurrence of the delimiter (no regular expression); empty parts stay.
     */
    public static String[] split(String text, String delimiter) {
        return text.split(Pattern.quote(delimiter), -1);
    }

    public static String join(String[] parts, String separator) {
        return String.join(separator, parts);
    }

    /**
     * A synchronized lazy value, as Kotlin's lazy { } gives by default.
     */
    public static <T> Lazy<T> lazyDefault(Function0<? extends T> initializer) {
        return LazyKt.lazy(initializer);
    }
}
