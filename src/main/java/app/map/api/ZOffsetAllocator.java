package app.map.api;

import java.util.HashSet;
import java.util.Set;

public class ZOffsetAllocator {
    public Set<Float> offsets = new HashSet<>();
    public final float baseZ;

    public ZOffsetAllocator(float f) {
        baseZ = f;
    }

    // Returns a value above baseZ + i that has not been handed out yet
    public float nextOffset(int i) {
        // With baseZ 10 and i 2, the first call gives about 12.01 and the next about 12.02. The
        // map components take an offset out of the set again when its shape is removed.
        float offset = baseZ + (float) i;
        do {
            offset += 0.01f;
        } while (offsets.contains(offset));
        offsets.add(offset);
        return offset;
    }
}
