// Stand-in for SingleAxisRotatingVisual (Create): a rotating-model visual; records what it was made for.
package com.simibubi.create.content.kinetics.base;

import dev.engine_room.flywheel.api.visual.BlockEntityVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;

public record SingleAxisRotatingVisual<T extends KineticBlockEntity>(String model, T blockEntity, float partialTick)
        implements BlockEntityVisual<T> {
    public static <T extends KineticBlockEntity> SingleAxisRotatingVisual<T> shaft(VisualizationContext ctx, T be, float partialTick) {
        return new SingleAxisRotatingVisual<>("shaft", be, partialTick);
    }
}
