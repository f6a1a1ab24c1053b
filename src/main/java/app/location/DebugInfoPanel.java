/*
 * Builds a list of title/value rows describing the app and library versions, device model, SDK
 * level, platform services version, configured language, locale, time zone and any extra pairs
 * from ExtraInfoProvider. Each row may carry an action, and only the platform services row has
 * one: a LogPasswordTask that shares this panel's attemptsLeft counter. On every third tap that
 * task retries the stored entry through checkPassword, or shows a numeric prompt whose button
 * calls checkPassword again. A matching entry starts DebugInfoActivity.
 */
package app.location;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Pair;

import de.talnolor.app.debug.DebugInfoActivity;
import de.talnolor.common.R;

import app.base.AppConfig;
import app.location.provider.PlatformKit;
import app.location.provider.PlatformKitLoader;
import app.model2.info.ExtraInfoProvider;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class DebugInfoPanel {
	
	/**
	 * One displayed row; action is null for every row except the platform services row.
	 */
	public class InfoItem {
		
		public final String title;
		public final String value;
		public final Runnable action;
		
		public InfoItem(String title, String value, Runnable action) {
			this.title = title;
			this.value = value;
			this.action = action;
		}
	}
	
	public final List<InfoItem> infoItems;
	
	public Activity activity;

	public DebugInfoPanel(Activity activity) {
		this.activity = activity;
		List<InfoItem> items = new ArrayList<>();

		String version, libVersion;
		// With an app version, the app and library versions get separate rows; otherwise the
		// library version is shown under the plain version title.
		if (AppUtils.hasAppVersion()) {
			version = AppUtils.getAppVersion(this.activity);
			addItem(items, this.activity.getString(R.string.haf_settings_info_version), version, null);
			libVersion = AppUtils.getLibraryVersion(true);
			addItem(items, this.activity.getString(R.string.haf_settings_info_library_version), libVersion, null);
		} else {
			version = AppUtils.getLibraryVersion(true);
			addItem(items, this.activity.getString(R.string.haf_settings_info_version), version, null);
		}
		String model = Build.MODEL;
		addItem(items, this.activity.getString(R.string.haf_settings_info_model), model, null);
		String systemVersion = String.valueOf(Build.VERSION.SDK_INT);
		addItem(items, this.activity.getString(R.string.haf_settings_info_system_version), systemVersion, null);
		// The title comes from the platform kit rather than from a string resource, and tapping
		// this row runs LogPasswordTask against this panel.
		PlatformKit platform = PlatformKitLoader.platform;
		addItem(items, platform.getServicesVersionPrefix(this.activity, true), platform.getServicesVersion(this.activity),
				new LogPasswordTask(this));
		String languageCode = this.activity.getString(R.string.haf_config_language_key2);
		addItem(items, this.activity.getString(R.string.haf_settings_info_language), languageCode, null);
		String languageTag = this.activity.getResources().getConfiguration().locale.toLanguageTag();
		addItem(items, this.activity.getString(R.string.haf_settings_info_locale), languageTag, null);
		String timeZoneId = TimeZone.getDefault().getID();
		addItem(items, this.activity.getString(R.string.haf_settings_info_timezone), timeZoneId, null);

		// Extra pairs are appended after the fixed rows in list order; a null list adds nothing.
		List<Pair<String, String>> extras = ExtraInfoProvider.getExtraInfo(this.activity);
		if (extras != null) {
			for (Pair<String, String> pair : extras) {
				addItem(items, pair.first, pair.second, null);
			}
		}
		this.infoItems = items;
	}

	/**
	 * Tap countdown shared with LogPasswordTask, which decrements it before checking and resets it
	 * to 3 once it reaches zero, so every third tap triggers the password step.
	 */
	public int attemptsLeft = 3;

	public final void addItem(List<InfoItem> items, String title, String value, final Runnable action) {
		items.add(new InfoItem(title, value, action));
	}

	/**
	 * Returns true and starts DebugInfoActivity only when the text parses as an int equal to half
	 * the LOG_SCREEN_PASS property, using integer division: a property of 11 expects 5. Null or
	 * non-numeric input returns false and stores nothing. Any numeric entry, right or wrong, is
	 * saved under log_screen_pass so LogPasswordTask can retry it on later taps without prompting.
	 */
	public final boolean checkPassword(String entered) {
		int pass = AppConfig.instance.properties.getInt("LOG_SCREEN_PASS", 3968);
		if (entered == null) {
			return false;
		}

		int expected;
		int pin;
		try {
			expected = pass / 2;
			pin = Integer.parseInt(entered);
		} catch (NumberFormatException | NullPointerException e) {
			return false;
		}
		PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString(
				"log_screen_pass", entered).apply();
		if (expected == pin) {
			activity.startActivity(new Intent(activity, DebugInfoActivity.class));
			return true;
		}
		return false;
	}
}
