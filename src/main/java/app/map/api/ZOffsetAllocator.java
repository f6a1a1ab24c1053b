package app.map.api;

import java.util.HashSet;
import java.util.Set;

public class ZOffsetAllocator {
    public Set<Float> usedOffsets = new HashSet<>();
    public final float baseZ;

    public ZOffsetAllocator(float f) {
        baseZ = f;
    }

    // Returns a value above baseZ + i that has not been handed out yet
    public float nextOffset(int i) {
        // With baseZ 10 and i 2, the first call gives about 12.01 and the next about 12.02.
        // Offsets are never released.
        float offset = baseZ + (float) i;
        do {
            offset += 0.01f;
        } while (usedOffsets.contains(offset));
        usedOffsets.add(offset);
        return offset;
    }
}
