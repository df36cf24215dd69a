// Stand-in for Registrate's ItemBuilder (Registrate): an item with its properties and item model.
package com.tterrag.registrate.builders;

import com.simibubi.create.foundation.data.CreateRegistrate;
import com.tterrag.registrate.providers.DataGenContext;
import com.tterrag.registrate.providers.ProviderType;
import com.tterrag.registrate.providers.RegistrateItemModelProvider;
import com.tterrag.registrate.providers.RegistrateLangProvider;
import com.tterrag.registrate.util.entry.ItemEntry;
import com.tterrag.registrate.util.nullness.NonNullFunction;
import com.tterrag.registrate.util.nullness.NonNullUnaryOperator;
import java.util.function.BiConsumer;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;

public class ItemBuilder<T extends Item, P> extends AbstractBuilder<Item, T, P, ItemBuilder<T, P>> {
    private final NonNullFunction<Item.Properties, T> factory;
    private NonNullUnaryOperator<Item.Properties> properties = p -> p;

    public ItemBuilder(CreateRegistrate owner, P parent, String name, NonNullFunction<Item.Properties, T> factory) {
        super(owner, parent, name, Registries.ITEM, new ItemEntry<>(owner.id(name)));
        this.factory = factory;
        setData(ProviderType.LANG, (ctx, prov) -> prov.add(ctx.get().getDescriptionId(), RegistrateLangProvider.toEnglishName(name)));
        model((ctx, prov) -> prov.generated(ctx, prov.modLoc("item/" + ctx.getName())));
    }

    public ItemBuilder<T, P> properties(NonNullUnaryOperator<Item.Properties> op) {
        NonNullUnaryOperator<Item.Properties> before = properties;
        properties = p -> op.apply(before.apply(p));
        return this;
    }

    public ItemBuilder<T, P> model(BiConsumer<DataGenContext<Item, T>, RegistrateItemModelProvider> generator) {
        return setData(ProviderType.ITEM_MODEL, generator);
    }

    @Override
    protected T createEntry() { return factory.apply(properties.apply(new Item.Properties())); }

    @Override
    public ItemEntry<T> register() { return (ItemEntry<T>) super.register(); }
}
