package app.core.util.livedata;

import java.util.HashSet;
import java.util.Set;

/**
 * A value posted once through LiveData as an event: each scope (observer kind) takes it once,
 * later reads in the same scope get null.
 */
public class Resource<T> {
    private final T content;
    private final Set<String> consumedScopes = new HashSet<>();

    public Resource(T content) {
        this.content = content;
    }

    /** The value, whether consumed or not. */
    public T getContent() {
        return content;
    }

    public synchronized T consume(String scope) {
        String key = scope == null ? "" : scope;
        if (!consumedScopes.add(key)) {
            return null;
        }
        return content;
    }
}
