/*
 * Tests whether a string is non-empty, for mapping text LiveData to visibility flags. Both kinds
 * give false for null or "" and true otherwise; any other kind throws NullPointerException.
 */
package app.booking.viewmodel;

import androidx.arch.core.util.Function;


public final class StringCheck<I, O> implements Function {
    public static final StringCheck nonEmptyText = new StringCheck(0);
    public static final StringCheck nonEmptyPhone = new StringCheck(1);
    public final int kind;

    @Override
    public final Object apply(Object obj) {
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                throw null;
            }
            String str2 = (String) obj;
            return !(str2 == null || str2.length() == 0);
        }
        String str = (String) obj;
        return !(str == null || str.length() == 0);
    }

    public StringCheck(int kind) {
        this.kind = kind;
    }
}
