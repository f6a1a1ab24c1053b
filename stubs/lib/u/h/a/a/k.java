// Stand-in for the Snowplow Android tracker library, which the sources name by the obfuscated names of the
// build they were made against (no registry serves that build). Usage tracking is a host service: this keeps
// the tracked screen views in memory and sends nothing. Only the members BayernNaviSnowplowTracker uses.
package u.h.a.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import u.h.a.a.n.g;

/** The tracker: one shared instance (v); the screen views it was given, in order. */
public class k {
    public static k v;
    public final d b_4;
    public final i subject;
    public final String namespace;
    public final String appId;
    public final List<String> screens = new ArrayList<>();

    public k(c builder, Object unused) {
        this.b_4 = builder.emitter;
        this.subject = builder.e;
        this.namespace = builder.namespace;
        this.appId = builder.appId;
    }

    /** Makes the tracker the shared instance and returns it. */
    public static k b(k tracker) {
        v = tracker;
        return tracker;
    }

    public void f(g screenView) {
        if (b_4.t.get()) {
            screens.add(screenView.name);
        }
    }

    /** Pauses tracking. */
    public void d() {
        b_4.t.set(false);
    }

    public static class c {
        public final d emitter;
        public final String namespace;
        public final String appId;
        public final Context context;
        public i e;
        public boolean f, i, j, k, l;

        public c(d emitter, String namespace, String appId, Context context) {
            this.emitter = emitter;
            this.namespace = namespace;
            this.appId = appId;
            this.context = context;
        }
    }
}
