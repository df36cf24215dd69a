// Stand-in for Registrate's ItemProviderEntry (Registrate): an entry that has an item form.
package com.tterrag.registrate.util.entry;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class ItemProviderEntry<R extends ItemLike, T extends R> extends RegistryEntry<R, T> implements ItemLike {
    public ItemProviderEntry(ResourceKey<? extends Registry<R>> key, ResourceLocation id) { super(key, id); }

    @Override
    public Item asItem() { return get().asItem(); }

    public ItemStack asStack() { return new ItemStack(asItem()); }

    public ItemStack asStack(int count) { return new ItemStack(asItem(), count); }
}
