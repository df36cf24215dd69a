// Stand-in for Create's AllItems (Create): the Create items the mod names, registered as create:<name>.
package com.simibubi.create;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class AllItems {
    public static final AllBlocks.Entry<Item> ANDESITE_ALLOY = item("andesite_alloy");
    public static final AllBlocks.Entry<Item> ELECTRON_TUBE = item("electron_tube");
    public static final AllBlocks.Entry<Item> PRECISION_MECHANISM = item("precision_mechanism");
    public static final AllBlocks.Entry<Item> STURDY_SHEET = item("sturdy_sheet");

    private AllItems() {}

    private static AllBlocks.Entry<Item> item(String name) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("create", name);
        // Registers at class load, unlike Create, whose items register through Registrate.
        return new AllBlocks.Entry<>(id, BuiltInRegistries.ITEM.register(id, new Item(new Item.Properties())));
    }
}
