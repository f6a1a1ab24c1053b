/*
 * Returns true only for a non-null, non-empty sequence; TextUtils.isEmpty treats null and length
 * zero alike, so both give false.
 */
package app.channel.setup;

import android.text.TextUtils;

import androidx.arch.core.util.Function;

public final class StringNotEmptyPredicate implements Function<CharSequence, Boolean> {

	public static final StringNotEmptyPredicate INSTANCE = new StringNotEmptyPredicate();

	@Override
	public Boolean apply(CharSequence charSequence) {
		return !TextUtils.isEmpty(charSequence);
	}
}
