// Stand-in for Create's BaseRecipeProvider (Create datagen): a mod's generated recipes, written under data/<ns>/recipe.
package com.simibubi.create.api.data.recipe;

import com.google.gson.JsonObject;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.resources.ResourceLocation;

public abstract class BaseRecipeProvider extends RecipeProvider implements DataProvider {
    @FunctionalInterface
    public interface GeneratedRecipe {
        void register(RecipeOutput output);
    }

    protected final PackOutput output;
    protected final String modid;
    protected final List<GeneratedRecipe> all = new ArrayList<>();

    public BaseRecipeProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries, String modid) {
        this.output = output;
        this.modid = modid;
    }

    protected GeneratedRecipe register(GeneratedRecipe recipe) {
        all.add(recipe);
        return recipe;
    }

    protected ResourceLocation asResource(String path) { return ResourceLocation.fromNamespaceAndPath(modid, path); }

    @Override
    public void run() throws IOException {
        Map<ResourceLocation, JsonObject> recipes = new LinkedHashMap<>();
        // If a recipe id is output twice, the later JSON silently wins here, unlike vanilla's
        // RecipeProvider, which throws on a duplicate recipe id.
        for (GeneratedRecipe r : all) r.register(recipes::put);
        for (var e : recipes.entrySet()) DataProvider.saveStable(e.getValue(), output.json("data", "recipe", e.getKey()));
    }
}
