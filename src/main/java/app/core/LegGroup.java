package app.core;

import app.model2.Leg;
import java.util.ArrayList;
import java.util.List;

/**
 * Legs that share name, destination, direction and origin, as judged by the grouping criteria.
 */
public class LegGroup {

    public final List<Leg> legs = new ArrayList<>();
    public final GroupingCriteria criteria;

    public LegGroup(Leg first, GroupingCriteria criteria) {
        this.criteria = criteria;
        legs.add(first);
    }

    public Leg getFirstLeg() {
        return legs.get(0);
    }

    public boolean matches(String a, String b) {
        return criteria != null ? criteria.matches(a, b) : (a == null ? b == null : a.equals(b));
    }
}
