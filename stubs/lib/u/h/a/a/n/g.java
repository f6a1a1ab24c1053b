// Stand-in for the Snowplow Android tracker library, which the sources name by the obfuscated names of the
// build they were made against (no registry serves that build). Usage tracking is a host service: this keeps
// the tracked screen views in memory and sends nothing. Only the members BayernNaviSnowplowTracker uses.
package u.h.a.a.n;

/** A screen view event, made from its builder. */
public class g {
    public final String name;

    public g(c builder) {
        this.name = builder.d;
    }

    public abstract static class c {
        public String d;
    }

    public static class b extends c {
        public b(Object unused) {
        }
    }
}
