/*
 * Turns a list into the result of the repository's plan filter for a fixed cache key and tag, for
 * use as a mapping function. A null list maps to an empty immutable list instead of being passed
 * on to the filter.
 */
package f.a.i.mapoverlay;

import androidx.arch.core.util.Function;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class ListMapper implements Function {
    public final NetworkMapManager repository;
    public final String cacheKey;
    public final String tag;

    public ListMapper(NetworkMapManager plansKey, String cacheKey, String tag) {
        this.repository = plansKey;
        this.cacheKey = cacheKey;
        this.tag = tag;
    }

    @Override
    public Object apply(Object obj) {
        NetworkMapManager repository = this.repository;
        String str = this.cacheKey;
        String str2 = this.tag;
        List list = (List) obj;
        // Runs before the list check, so a missing repository fails on every call, even for a null
        // list.
        Objects.requireNonNull(repository);
        return list != null ? repository.filterPlans(list, str, str2) : Collections.emptyList();
    }
}
