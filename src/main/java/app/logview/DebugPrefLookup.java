/*
 * Reads a boolean flag from the default shared preferences each time invoke runs, giving false
 * when the key was never stored. The context and key are checked for null at invoke time, not at
 * construction.
 */
package app.logview;

import android.content.Context;
import android.preference.PreferenceManager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DebugPrefLookup extends Lambda implements Function0 {

    public final Context context;
    public final String prefKey;

    public DebugPrefLookup(Context context, String prefKey) {
        super(0);
        this.context = context;
        this.prefKey = prefKey;
    }

    @Override
    public Object invoke() {
        Context context = this.context;
        String prefKey = this.prefKey;
        Intrinsics.checkNotNullParameter(context, "$this$isDebugPrefEnabled");
        Intrinsics.checkNotNullParameter(prefKey, "prefKey");
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(prefKey, false);
    }

}
