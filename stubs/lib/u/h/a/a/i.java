// Stand-in for the Snowplow Android tracker library, which the sources name by the obfuscated names of the
// build they were made against (no registry serves that build). Usage tracking is a host service: this keeps
// the tracked screen views in memory and sends nothing. Only the members BayernNaviSnowplowTracker uses.
package u.h.a.a;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** The subject: standard pairs sent with each event (e.g. "uid"). */
public class i {
    public final Map<String, String> a = new HashMap<>();

    public i(b builder, Object unused) {
    }

    public static class b {
        public Context a;
    }
}
