/*
 * Holds one alarm row's header, text and active flag, plus an observable enabled state seeded from
 * z.
 */
package app.channel.setup;

import androidx.lifecycle.MutableLiveData;

public class PushAlarmItem {
	public final boolean active;
	public final MutableLiveData<Boolean> enabledState;
	public final String header;
	public final String text;

	public PushAlarmItem(String header, String text, boolean z, boolean active) {
		this.header = header;
		this.text = text;
		this.active = active;
		this.enabledState = new MutableLiveData<>(z);
	}
}
