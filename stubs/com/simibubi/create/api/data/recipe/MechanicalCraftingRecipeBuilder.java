// Stand-in for Create's MechanicalCraftingRecipeBuilder (Create datagen): a mechanical crafter pattern as recipe JSON.
package com.simibubi.create.api.data.recipe;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

public class MechanicalCraftingRecipeBuilder {
    private final ItemLike result;
    private final int count;
    private final List<String> pattern = new ArrayList<>();
    private final JsonObject key = new JsonObject();
    private boolean acceptMirrored = true;

    public MechanicalCraftingRecipeBuilder(ItemLike result, int count) {
        this.result = result;
        this.count = count;
    }

    public MechanicalCraftingRecipeBuilder key(Character symbol, TagKey<Item> tag) { return key(symbol, (Object) tag); }

    public MechanicalCraftingRecipeBuilder key(Character symbol, ItemLike item) { return key(symbol, (Object) item); }

    private MechanicalCraftingRecipeBuilder key(Character symbol, Object ingredient) {
        if (key.has(symbol.toString())) throw new IllegalArgumentException("Symbol '" + symbol + "' is already defined!");
        if (symbol == ' ') throw new IllegalArgumentException("Symbol ' ' (whitespace) is reserved and cannot be defined");
        key.add(symbol.toString(), RecipeProvider.ingredient(ingredient));
        return this;
    }

    public MechanicalCraftingRecipeBuilder patternLine(String line) {
        if (!pattern.isEmpty() && line.length() != pattern.get(0).length()) throw new IllegalArgumentException("Pattern must be the same width on every line!");
        pattern.add(line);
        return this;
    }

    public MechanicalCraftingRecipeBuilder disallowMirrored() {
        acceptMirrored = false;
        return this;
    }

    public void build(RecipeOutput output, ResourceLocation id) {
        // Only undefined symbols are rejected here; Create's builder also throws on an empty
        // pattern and on a key symbol the pattern never uses.
        for (String line : pattern)
            for (char c : line.toCharArray())
                if (c != ' ' && !key.has(String.valueOf(c))) throw new IllegalStateException("Pattern in recipe " + id + " uses undefined symbol '" + c + "'");
        JsonObject o = new JsonObject();
        o.addProperty("type", "create:mechanical_crafting");
        o.addProperty("accept_mirrored", acceptMirrored);
        o.addProperty("category", "misc");
        o.add("key", key);
        JsonArray p = new JsonArray();
        pattern.forEach(p::add);
        o.add("pattern", p);
        o.add("result", RecipeProvider.result(result, count));
        output.accept(id, o);
    }
}
