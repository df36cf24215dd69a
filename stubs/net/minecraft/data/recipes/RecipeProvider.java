// Stand-in for Minecraft's RecipeProvider (Minecraft datagen): unlock criteria and the JSON of ingredients and results.
package net.minecraft.data.recipes;

import com.google.gson.JsonObject;
import net.minecraft.advancements.Criterion;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;

public abstract class RecipeProvider {
    /**
     * Only holds the item, unlike Minecraft's inventory-changed trigger.
     */
    public static Criterion<ItemLike> has(ItemLike item) { return new Criterion<>(item); }

    public static ResourceLocation id(ItemLike item) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(item.asItem());
        if (id == null && item instanceof Block b) id = BuiltInRegistries.BLOCK.getKey(b);
        if (id == null) throw new IllegalStateException("Unregistered item " + item);
        return id;
    }

    /** {"item": id} for an ItemLike, {"tag": id} for a TagKey. */
    public static JsonObject ingredient(Object itemOrTag) {
        JsonObject o = new JsonObject();
        if (itemOrTag instanceof TagKey<?> tag) o.addProperty("tag", tag.location().toString());
        else o.addProperty("item", id((ItemLike) itemOrTag).toString());
        return o;
    }

    public static JsonObject result(ItemLike item, int count) {
        JsonObject o = new JsonObject();
        o.addProperty("count", count);
        o.addProperty("id", id(item).toString());
        return o;
    }
}
