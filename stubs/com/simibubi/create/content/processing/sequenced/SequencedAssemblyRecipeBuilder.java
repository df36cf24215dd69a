// Stand-in for Create's SequencedAssemblyRecipeBuilder (Create datagen): a sequenced assembly recipe as JSON.
package com.simibubi.create.content.processing.sequenced;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.simibubi.create.content.processing.recipe.ProcessingRecipe;
import com.simibubi.create.content.processing.recipe.ProcessingRecipeBuilder;
import com.simibubi.create.content.processing.recipe.ProcessingRecipeBuilder.ProcessingRecipeFactory;
import java.util.function.UnaryOperator;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

public class SequencedAssemblyRecipeBuilder {
    private final ResourceLocation id;
    private final JsonArray sequence = new JsonArray(), results = new JsonArray();
    private JsonObject ingredient;
    private ItemLike transitional;
    private int loops = 5;

    public SequencedAssemblyRecipeBuilder(ResourceLocation id) { this.id = id; }

    public SequencedAssemblyRecipeBuilder require(ItemLike item) {
        ingredient = RecipeProvider.ingredient(item);
        return this;
    }

    public SequencedAssemblyRecipeBuilder transitionTo(ItemLike item) {
        transitional = item;
        return this;
    }

    public SequencedAssemblyRecipeBuilder loops(int loops) {
        this.loops = loops;
        return this;
    }

    public SequencedAssemblyRecipeBuilder addOutput(ItemLike item, float chance) {
        JsonObject o = new JsonObject();
        o.addProperty("id", RecipeProvider.id(item).toString());
        if (chance != 1) o.addProperty("chance", chance);
        results.add(o);
        return this;
    }

    /** A step takes the transitional item (plus what the step requires) and gives it back. */
    public <T extends ProcessingRecipe> SequencedAssemblyRecipeBuilder addStep(ProcessingRecipeFactory<T> factory,
            UnaryOperator<ProcessingRecipeBuilder<T>> step) {
        if (transitional == null) throw new IllegalStateException("transitionTo must come before addStep in " + id);
        sequence.add(step.apply(new ProcessingRecipeBuilder<>(factory).require(transitional).output(transitional)).build().toJson());
        return this;
    }

    public void build(RecipeOutput output) {
        if (ingredient == null || transitional == null || results.isEmpty() || sequence.isEmpty())
            throw new IllegalStateException("Incomplete sequenced assembly recipe " + id);
        JsonObject o = new JsonObject();
        o.addProperty("type", "create:sequenced_assembly");
        o.add("ingredient", ingredient);
        JsonObject t = new JsonObject();
        t.addProperty("id", RecipeProvider.id(transitional).toString());
        o.add("transitional_item", t);
        o.add("sequence", sequence);
        o.add("results", results);
        o.addProperty("loops", loops);
        output.accept(id, o);
    }
}
