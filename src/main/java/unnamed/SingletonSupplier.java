/*
 * A zero-argument Kotlin lambda that returns the static field a_4 of one of five classes, chosen
 * by variant. FIRST through FIFTH are shared instances for variants 0 to 4. Each invoke reads the
 * field again instead of keeping an earlier result, so it returns whatever the field holds at that
 * moment.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SingletonSupplier extends Lambda implements Function0 {
    /**
     * The five instances are built when the class loads. Any new instance with the same variant
     * behaves the same way.
     */
    public static final SingletonSupplier FIRST = new SingletonSupplier(0);
    public static final SingletonSupplier SECOND = new SingletonSupplier(1);
    public static final SingletonSupplier THIRD = new SingletonSupplier(2);
    public static final SingletonSupplier FOURTH = new SingletonSupplier(3);
    public static final SingletonSupplier FIFTH = new SingletonSupplier(4);

    // selects which instance d() hands out
    public final int variant;

    public SingletonSupplier(int variant) {
        super(0);
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                q.b.n.n holder = q.b.n.n.b;
                return q.b.n.n.a_4;
            }
            case 1: {
                q.b.n.l holder = q.b.n.l.b_4;
                return q.b.n.l.a_4;
            }
            case 2: {
                q.b.n.j holder = q.b.n.j.b;
                return q.b.n.j.a_4;
            }
            case 3: {
                q.b.n.m holder = q.b.n.m.b;
                return q.b.n.m.a_4;
            }
            case 4: {
                q.b.n.b holder = q.b.n.b.b;
                return q.b.n.b.a_4;
            }
            default:
                // throw null raises NullPointerException for a variant outside 0 to 4.
                throw null;
        }
    }
}
