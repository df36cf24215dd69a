// Stand-in for Minecraft's ShapedRecipeBuilder (Minecraft datagen): a crafting-table recipe in the 1.21 JSON format.
package net.minecraft.data.recipes;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import net.minecraft.advancements.Criterion;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

public class ShapedRecipeBuilder {
    private final RecipeCategory category;
    private final ItemLike result;
    private final int count;
    private final List<String> rows = new ArrayList<>();
    private final Map<Character, JsonObject> key = new TreeMap<>();
    private final List<String> criteria = new ArrayList<>();

    private ShapedRecipeBuilder(RecipeCategory category, ItemLike result, int count) {
        this.category = category;
        this.result = result;
        this.count = count;
    }

    public static ShapedRecipeBuilder shaped(RecipeCategory category, ItemLike result) { return shaped(category, result, 1); }

    public static ShapedRecipeBuilder shaped(RecipeCategory category, ItemLike result, int count) {
        return new ShapedRecipeBuilder(category, result, count);
    }

    public ShapedRecipeBuilder define(Character symbol, TagKey<Item> tag) { return define(symbol, (Object) tag); }

    public ShapedRecipeBuilder define(Character symbol, ItemLike item) { return define(symbol, (Object) item); }

    /**
     * A space can be defined as a symbol here, while Minecraft reserves it and throws.
     */
    private ShapedRecipeBuilder define(Character symbol, Object ingredient) {
        if (key.containsKey(symbol)) throw new IllegalArgumentException("Symbol '" + symbol + "' is already defined!");
        key.put(symbol, RecipeProvider.ingredient(ingredient));
        return this;
    }

    public ShapedRecipeBuilder pattern(String row) {
        if (!rows.isEmpty() && row.length() != rows.get(0).length()) throw new IllegalArgumentException("Pattern must be the same width on every line!");
        rows.add(row);
        return this;
    }

    /**
     * The criterion is ignored and only its name is kept, so no unlocking advancement is written,
     * unlike Minecraft.
     */
    public ShapedRecipeBuilder unlockedBy(String name, Criterion<?> criterion) {
        criteria.add(name);
        return this;
    }

    public void save(RecipeOutput output, ResourceLocation id) {
        if (rows.isEmpty()) throw new IllegalStateException("No pattern is defined for shaped recipe " + id + "!");
        // Only checks that used symbols are defined, while Minecraft also rejects defined symbols
        // left unused.
        for (String r : rows)
            for (char c : r.toCharArray())
                if (c != ' ' && !key.containsKey(c)) throw new IllegalStateException("Pattern in recipe " + id + " uses undefined symbol '" + c + "'");
        if (criteria.isEmpty()) throw new IllegalStateException("No way of obtaining recipe " + id);
        JsonObject o = new JsonObject();
        o.addProperty("type", "minecraft:crafting_shaped");
        o.addProperty("category", category.name().toLowerCase(Locale.ROOT));
        JsonObject k = new JsonObject();
        key.forEach((c, i) -> k.add(String.valueOf(c), i));
        o.add("key", k);
        JsonArray p = new JsonArray();
        rows.forEach(p::add);
        o.add("pattern", p);
        o.add("result", RecipeProvider.result(result, count));
        output.accept(id, o);
    }
}
