// Stand-in for Create's BlockStressValues (Create): stress impact per block, from registered suppliers.
package com.simibubi.create.api.stress;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.DoubleSupplier;
import net.minecraft.world.level.block.Block;

public final class BlockStressValues {
    public static final Values IMPACTS = new Values();

    private BlockStressValues() {}

    public static double getImpact(Block block) {
        DoubleSupplier s = IMPACTS.get(block);
        return s == null ? 0 : s.getAsDouble();
    }

    /**
     * A plain identity map of direct registrations only; Create's impact registry also accepts
     * providers, which this stub lacks.
     */
    public static final class Values {
        private final Map<Block, DoubleSupplier> map = new IdentityHashMap<>();

        public void register(Block block, DoubleSupplier value) { map.put(block, value); }

        public DoubleSupplier get(Block block) { return map.get(block); }
    }
}
