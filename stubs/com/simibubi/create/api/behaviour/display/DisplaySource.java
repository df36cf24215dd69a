// Stand-in for Create's DisplaySource (Create): text a display link reads from a block; the block->source map.
package com.simibubi.create.api.behaviour.display;

import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;
import com.simibubi.create.content.redstone.displayLink.target.DisplayTargetStats;
import com.tterrag.registrate.builders.BlockBuilder;
import com.tterrag.registrate.util.entry.RegistryEntry;
import com.tterrag.registrate.util.nullness.NonNullUnaryOperator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.level.block.Block;

public abstract class DisplaySource {
    public static final List<MutableComponent> EMPTY = List.of(Component.empty());
    private static final Map<Block, Supplier<? extends DisplaySource>> BY_BLOCK = new IdentityHashMap<>();

    public abstract List<MutableComponent> provideText(DisplayLinkContext context, DisplayTargetStats stats);

    public int getPassiveRefreshTicks() { return 100; }

    /** The source resolves when asked, since display sources register after blocks. */
    public static <B extends Block, P> NonNullUnaryOperator<BlockBuilder<B, P>> displaySource(
            RegistryEntry<DisplaySource, ? extends DisplaySource> source) {
        return b -> b.onRegister(block -> BY_BLOCK.put(block, source::get));
    }

    /** The source registered for a block, or null. */
    public static DisplaySource get(Block block) {
        Supplier<? extends DisplaySource> s = BY_BLOCK.get(block);
        return s == null ? null : s.get();
    }
}
