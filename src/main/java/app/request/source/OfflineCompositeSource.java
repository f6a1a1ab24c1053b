package app.request.source;

import android.content.Context;

/** Offline mode: only the sources that answer without a network take part. */
public class OfflineCompositeSource extends CompositeSource {
    public OfflineCompositeSource(Context context, Source... sources) {
        super(context, sources);
    }

    @Override
    public boolean accepts(Source source) {
        return source.isOfflineCapable();
    }
}
