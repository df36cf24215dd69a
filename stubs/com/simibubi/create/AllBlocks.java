// Stand-in for Create's AllBlocks (Create): the Create blocks the mod names, registered with their items as create:<name>.
package com.simibubi.create;

import com.simibubi.create.content.redstone.displayLink.DisplayLinkBlock;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class AllBlocks {
    /**
     * Each of these is a plain Block with default properties here, whereas in Create the casings,
     * shaft and piston have their own block classes.
     */
    public static final Entry<Block> ANDESITE_CASING = block("andesite_casing", Block::new);
    public static final Entry<Block> BRASS_CASING = block("brass_casing", Block::new);
    public static final Entry<Block> SHAFT = block("shaft", Block::new);
    public static final Entry<Block> MECHANICAL_PISTON = block("mechanical_piston", Block::new);
    public static final Entry<DisplayLinkBlock> DISPLAY_LINK = block("display_link", DisplayLinkBlock::new);

    private AllBlocks() {}

    private static <T extends Block> Entry<T> block(String name, Function<BlockBehaviour.Properties, T> factory) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("create", name);
        T block = factory.apply(BlockBehaviour.Properties.of());
        BuiltInRegistries.BLOCK.register(id, block);
        BuiltInRegistries.ITEM.register(id, new BlockItem(block, new Item.Properties()));
        return new Entry<>(id, block);
    }

    /** A registered Create entry. */
    public record Entry<T>(ResourceLocation id, T get) implements Supplier<T> {}
}
