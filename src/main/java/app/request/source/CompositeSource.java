package app.request.source;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Several sources asked together; which of them take part depends on the mode. */
public abstract class CompositeSource {
    public final Context context;
    public final List<Source> sources = new ArrayList<>();

    public CompositeSource(Context context, Source... sources) {
        this.context = context;
        for (Source source : sources) {
            if (source != null && accepts(source)) {
                this.sources.add(source);
            }
        }
    }

    public abstract boolean accepts(Source source);

    public List<Source> getSources() {
        return sources;
    }
}
