/*
 * Maps the paused flag to a string resource: the pause text for true, the active text for false. A
 * null Boolean throws on unboxing.
 */
package app.channel.setup;

import androidx.arch.core.util.Function;

import de.talnolor.common.R;

import app.util.StringResource;

public final class PauseTextMapper implements Function<Boolean, StringResource> {

	public static final PauseTextMapper INSTANCE = new PauseTextMapper();

	@Override
	public StringResource apply(Boolean paused) {
		return new StringResource(paused
				? R.string.haf_push_pause_alarms_pause
				: R.string.haf_push_pause_alarms_active
		);
	}
}
