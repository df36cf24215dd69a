// Stand-in for Outliner (catnip): keeps the outlines shown this tick, per slot.
package net.createmod.catnip.outliner;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.phys.AABB;

public class Outliner {
    private static final Outliner INSTANCE = new Outliner();
    /**
     * Entries here never expire; catnip's outliner drops an outline a few ticks after it stops
     * being refreshed.
     */
    public final Map<Object, OutlineParams> outlines = new LinkedHashMap<>();

    public static Outliner getInstance() {
        return INSTANCE;
    }

    public OutlineParams showAABB(Object slot, AABB box) {
        OutlineParams params = new OutlineParams(box);
        outlines.put(slot, params);
        return params;
    }

    public static class OutlineParams {
        public final AABB box;
        public int color = 0xFFFFFF;
        public float lineWidth = 1 / 32f;

        OutlineParams(AABB box) {
            this.box = box;
        }

        public OutlineParams colored(int color) {
            this.color = color;
            return this;
        }

        public OutlineParams lineWidth(float width) {
            this.lineWidth = width;
            return this;
        }
    }
}
