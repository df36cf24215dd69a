// Stand-in for Registrate's RegistrateRecipeProvider (Registrate): the recipe output, written under data/<ns>/recipe.
package com.tterrag.registrate.providers;

import com.google.gson.JsonObject;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.resources.ResourceLocation;

public class RegistrateRecipeProvider extends RecipeProvider implements RecipeOutput, DataProvider {
    private final PackOutput output;
    private final Map<ResourceLocation, JsonObject> recipes = new LinkedHashMap<>();

    public RegistrateRecipeProvider(PackOutput output, String modid) { this.output = output; }

    @Override
    public void accept(ResourceLocation id, JsonObject recipe) {
        if (recipes.put(id, recipe) != null) throw new IllegalStateException("Duplicate recipe " + id);
    }

    @Override
    public void run() throws IOException {
        for (var e : recipes.entrySet()) DataProvider.saveStable(e.getValue(), output.json("data", "recipe", e.getKey()));
    }
}
