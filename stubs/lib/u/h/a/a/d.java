// Stand-in for the Snowplow Android tracker library, which the sources name by the obfuscated names of the
// build they were made against (no registry serves that build). Usage tracking is a host service: this keeps
// the tracked screen views in memory and sends nothing. Only the members BayernNaviSnowplowTracker uses.
package u.h.a.a;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

import u.h.a.a.m.e;

/** The emitter: where events would go (collector URI and protocol), and whether it is running. */
public class d {
    public final String a_4 = "Emitter";
    public final AtomicBoolean t = new AtomicBoolean(true);
    public final String uri;
    public final e protocol;

    public d(b builder, Object unused) {
        this.uri = builder.uri;
        this.protocol = builder.c;
    }

    public static class b {
        public final String uri;
        public final Context context;
        public e c = e.HTTP;

        public b(String uri, Context context) {
            this.uri = uri;
            this.context = context;
        }
    }
}
