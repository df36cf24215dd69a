// Stand-in for Create's ProcessingRecipeBuilder (Create datagen): collects a processing recipe's ingredients and results.
package com.simibubi.create.content.processing.recipe;

import com.google.gson.JsonObject;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.material.Fluid;

public class ProcessingRecipeBuilder<T extends ProcessingRecipe> {
    @FunctionalInterface
    public interface ProcessingRecipeFactory<T extends ProcessingRecipe> {
        T create(ProcessingRecipeParams params);
    }

    private final ProcessingRecipeFactory<T> factory;
    private final ProcessingRecipeParams params = new ProcessingRecipeParams();

    /**
     * Takes no recipe id here; Create's builder constructor also takes a ResourceLocation id for
     * the recipe.
     */
    public ProcessingRecipeBuilder(ProcessingRecipeFactory<T> factory) { this.factory = factory; }

    public ProcessingRecipeBuilder<T> require(ItemLike item) {
        params.ingredients.add(RecipeProvider.ingredient(item));
        return this;
    }

    public ProcessingRecipeBuilder<T> require(Fluid fluid, int amount) {
        JsonObject o = new JsonObject();
        o.addProperty("amount", amount);
        o.addProperty("fluid", BuiltInRegistries.FLUID.getKey(fluid).toString());
        params.ingredients.add(o);
        return this;
    }

    public ProcessingRecipeBuilder<T> output(ItemLike item) {
        JsonObject o = new JsonObject();
        o.addProperty("id", RecipeProvider.id(item).toString());
        params.results.add(o);
        return this;
    }

    public T build() { return factory.create(params); }
}
