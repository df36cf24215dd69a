// Stand-in for Registrate's BlockBuilder (Registrate): a block with its properties, tags, blockstate and block item.
package com.tterrag.registrate.builders;

import com.simibubi.create.foundation.data.CreateRegistrate;
import com.tterrag.registrate.providers.DataGenContext;
import com.tterrag.registrate.providers.ProviderType;
import com.tterrag.registrate.providers.RegistrateBlockstateProvider;
import com.tterrag.registrate.providers.RegistrateLangProvider;
import com.tterrag.registrate.util.entry.BlockEntry;
import com.tterrag.registrate.util.nullness.NonNullBiFunction;
import com.tterrag.registrate.util.nullness.NonNullFunction;
import java.util.function.BiConsumer;
import java.util.function.UnaryOperator;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class BlockBuilder<T extends Block, P> extends AbstractBuilder<Block, T, P, BlockBuilder<T, P>> {
    private final NonNullFunction<BlockBehaviour.Properties, T> factory;
    private UnaryOperator<BlockBehaviour.Properties> properties = p -> p;

    public BlockBuilder(CreateRegistrate owner, P parent, String name, NonNullFunction<BlockBehaviour.Properties, T> factory) {
        super(owner, parent, name, Registries.BLOCK, new BlockEntry<>(owner.id(name)));
        this.factory = factory;
        // Only the English name is set up by default here. Registrate's own block builder also
        // gives every block a default blockstate (a simple cube-all model) and a default loot
        // table that drops the block itself. This stub writes no blockstate unless blockstate() is
        // called, and no loot table at all.
        setData(ProviderType.LANG, (ctx, prov) -> prov.add(ctx.get().getDescriptionId(), RegistrateLangProvider.toEnglishName(name)));
    }

    public BlockBuilder<T, P> properties(UnaryOperator<BlockBehaviour.Properties> op) {
        UnaryOperator<BlockBehaviour.Properties> before = properties;
        properties = p -> op.apply(before.apply(p));
        return this;
    }

    @SafeVarargs
    public final BlockBuilder<T, P> tag(TagKey<Block>... tags) {
        for (TagKey<Block> t : tags) owner.tag(t, getEntry().getId());
        return this;
    }

    public BlockBuilder<T, P> blockstate(BiConsumer<DataGenContext<Block, T>, RegistrateBlockstateProvider> generator) {
        return setData(ProviderType.BLOCKSTATE, generator);
    }

    /** A plain BlockItem under the block's name. */
    public ItemBuilder<BlockItem, BlockBuilder<T, P>> item() { return item(BlockItem::new); }

    public <I extends BlockItem> ItemBuilder<I, BlockBuilder<T, P>> item(NonNullBiFunction<? super T, Item.Properties, ? extends I> factory) {
        ItemBuilder<I, BlockBuilder<T, P>> b = new ItemBuilder<>(owner, this, name, p -> factory.apply(getEntry().get(), p));
        // block items use the block's name and a model parented to the block model
        b.setData(ProviderType.LANG, (ctx, prov) -> {});
        return b.model((ctx, prov) -> prov.withExistingParent(ctx.getName(), prov.modLoc("block/" + ctx.getName())));
    }

    @Override
    protected T createEntry() { return factory.apply(properties.apply(BlockBehaviour.Properties.of())); }

    @Override
    public BlockEntry<T> register() { return (BlockEntry<T>) super.register(); }
}
