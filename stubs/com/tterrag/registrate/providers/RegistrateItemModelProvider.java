// Stand-in for Registrate's RegistrateItemModelProvider (Registrate): item models under assets/<ns>/models/item.
package com.tterrag.registrate.providers;

import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.client.model.generators.ItemModelBuilder;
import net.neoforged.neoforge.client.model.generators.ModelProvider;

public class RegistrateItemModelProvider extends ModelProvider<ItemModelBuilder> {
    public RegistrateItemModelProvider(PackOutput output, String modid) { super(output, modid, "item", ItemModelBuilder::new); }

    /** A flat item model: item/generated with one texture layer each. */
    public ItemModelBuilder generated(DataGenContext<Item, ? extends Item> ctx, ResourceLocation... layers) {
        ItemModelBuilder b = withExistingParent(ctx.getName(), mcLoc("item/generated"));
        for (int i = 0; i < layers.length; i++) b.texture("layer" + i, layers[i]);
        return b;
    }
}
