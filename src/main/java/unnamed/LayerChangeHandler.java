package unnamed;

import app.map.MapScreen;
import app.map2.MapLayer2;

public final class LayerChangeHandler extends w.t.c.k implements w.t.b.l {

    // 0 updates the given layer, 1 removes it
    public final int variant;
    public final Object target;

    public LayerChangeHandler(int variant, Object target) {
        super(1);
        this.variant = variant;
        this.target = target;
    }

    /**
     * The argument must be a MapLayer2; the view model is fetched from the screen on each call,
     * and any other variant throws NullPointerException.
     */
    @Override
    public final Object i(Object layer) {
        int variant = this.variant;
        if (variant == 0) {
            MapLayer2 mapLayer22 = (MapLayer2) layer;
            w.t.c.j.e(mapLayer22, "it");
            ((MapScreen) this.target).getMapViewModel().updateLayer(mapLayer22);
            return w.n.a;
        } else if (variant == 1) {
            MapLayer2 mapLayer23 = (MapLayer2) layer;
            w.t.c.j.e(mapLayer23, "it");
            ((MapScreen) this.target).getMapViewModel().removeLayer(mapLayer23);
            return w.n.a;
        } else {
            throw null;
        }
    }
}
