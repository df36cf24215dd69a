// Stand-in for SimpleBlockEntityVisualizer (Flywheel): visual factories per block entity type.
package dev.engine_room.flywheel.lib.visualization;

import dev.engine_room.flywheel.api.visual.BlockEntityVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class SimpleBlockEntityVisualizer {
    @FunctionalInterface
    public interface Factory<T extends BlockEntity> {
        BlockEntityVisual<? super T> create(VisualizationContext ctx, T be, float partialTick);
    }

    /** A registration: the factory, and whether the vanilla renderer still draws alongside. */
    public record Entry(Factory<?> factory, boolean renderNormally) {
        @SuppressWarnings("unchecked")
        public <T extends BlockEntity> BlockEntityVisual<? super T> create(VisualizationContext ctx, T be, float partialTick) {
            // JEI also declares hooks such as registerItemSubtypes, absent here.
            return ((Factory<T>) factory).create(ctx, be, partialTick);
        }
    }

    private static final Map<BlockEntityType<?>, Entry> ENTRIES = new HashMap<>();

    public static void register(BlockEntityType<?> type, Factory<?> factory, boolean renderNormally) {
        ENTRIES.put(type, new Entry(factory, renderNormally));
    }

    public static Entry get(BlockEntityType<?> type) {
        return ENTRIES.get(type);
    }
}
