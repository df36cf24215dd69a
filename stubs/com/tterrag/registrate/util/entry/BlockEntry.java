// Stand-in for Registrate's BlockEntry (Registrate): a registered block.
package com.tterrag.registrate.util.entry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntry<T extends Block> extends ItemProviderEntry<Block, T> {
    public BlockEntry(ResourceLocation id) { super(Registries.BLOCK, id); }

    public BlockState getDefaultState() { return get().defaultBlockState(); }

    public boolean has(BlockState state) { return state.is(get()); }
}
