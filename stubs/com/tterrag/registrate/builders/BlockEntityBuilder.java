// Stand-in for Registrate's BlockEntityBuilder (Registrate): a block entity type, its valid blocks and renderer.
package com.tterrag.registrate.builders;

import com.simibubi.create.foundation.data.CreateRegistrate;
import com.tterrag.registrate.util.entry.BlockEntityEntry;
import com.tterrag.registrate.util.nullness.NonNullFunction;
import com.tterrag.registrate.util.nullness.NonNullSupplier;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityBuilder<T extends BlockEntity, P> extends AbstractBuilder<BlockEntityType<?>, BlockEntityType<T>, P, BlockEntityBuilder<T, P>> {
    @FunctionalInterface
    public interface BlockEntityFactory<T extends BlockEntity> {
        T create(BlockEntityType<T> type, BlockPos pos, BlockState state);
    }

    private final BlockEntityFactory<T> factory;
    private final List<Supplier<? extends Block>> validBlocks = new ArrayList<>();

    public BlockEntityBuilder(CreateRegistrate owner, P parent, String name, BlockEntityFactory<T> factory) {
        super(owner, parent, name, Registries.BLOCK_ENTITY_TYPE, new BlockEntityEntry<>(owner.id(name)));
        this.factory = factory;
    }

    public BlockEntityBuilder<T, P> validBlock(NonNullSupplier<? extends Block> block) {
        validBlocks.add(block);
        return this;
    }

    /** Registered with the client's block entity renderers at client setup. */
    @SuppressWarnings("unchecked")
    public BlockEntityBuilder<T, P> renderer(
            NonNullSupplier<NonNullFunction<BlockEntityRendererProvider.Context, BlockEntityRenderer<? super T>>> renderer) {
        // Registers through BlockEntityRenderers at client setup in this stub; Registrate itself
        // registers the renderer in the renderer-registration event.
        owner.onClientSetup(() -> BlockEntityRenderers.<T>register(getEntry().get(),
                ctx -> (BlockEntityRenderer<T>) renderer.get().apply(ctx)));
        return this;
    }

    @Override
    protected BlockEntityType<T> createEntry() {
        Set<Block> blocks = validBlocks.stream().map(Supplier::get).collect(Collectors.toUnmodifiableSet());
        return new BlockEntityType<>((pos, state) -> factory.create(getEntry().get(), pos, state), blocks);
    }

    @Override
    public BlockEntityEntry<T> register() { return (BlockEntityEntry<T>) super.register(); }
}
