// Stand-in for Create's CreateBlockEntityBuilder (Create): a block entity builder that also takes a Flywheel visual.
package com.simibubi.create.foundation.data;

import com.tterrag.registrate.builders.BlockEntityBuilder;
import com.tterrag.registrate.util.nullness.NonNullSupplier;
import dev.engine_room.flywheel.lib.visualization.SimpleBlockEntityVisualizer;
import net.minecraft.world.level.block.entity.BlockEntity;

public class CreateBlockEntityBuilder<T extends BlockEntity, P> extends BlockEntityBuilder<T, P> {
    public CreateBlockEntityBuilder(CreateRegistrate owner, P parent, String name, BlockEntityFactory<T> factory) {
        super(owner, parent, name, factory);
    }

    /** Registered with Flywheel at client setup. */
    public CreateBlockEntityBuilder<T, P> visual(NonNullSupplier<SimpleBlockEntityVisualizer.Factory<T>> factory, boolean renderNormally) {
        owner.onClientSetup(() -> SimpleBlockEntityVisualizer.register(getEntry().get(), factory.get(), renderNormally));
        return this;
    }
}
