/*
 * Online mode of the composite source: every non-null source passed in takes part, because accepts
 * always agrees.
 */
package app.request.source;

import android.content.Context;

/** Online mode: every source takes part. */
public class OnlineCompositeSource extends CompositeSource {
    public OnlineCompositeSource(Context context, Source... sources) {
        super(context, sources);
    }

    @Override
    public boolean accepts(Source source) {
        return true;
    }
}
