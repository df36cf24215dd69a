// Stand-in for Create's MechanicalCraftingRecipeGen (Create datagen): recipes as mechanical_crafting/<item>.
package com.simibubi.create.api.data.recipe;

import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.world.level.ItemLike;

public abstract class MechanicalCraftingRecipeGen extends BaseRecipeProvider {
    public MechanicalCraftingRecipeGen(PackOutput output, CompletableFuture<HolderLookup.Provider> registries, String modid) {
        super(output, registries, modid);
    }

    protected GeneratedRecipeBuilder create(Supplier<ItemLike> result) { return new GeneratedRecipeBuilder(result); }

    public class GeneratedRecipeBuilder {
        private final Supplier<ItemLike> result;

        GeneratedRecipeBuilder(Supplier<ItemLike> result) { this.result = result; }

        public GeneratedRecipe recipe(UnaryOperator<MechanicalCraftingRecipeBuilder> builder) {
            return register(out -> {
                ItemLike item = result.get();
                // The result count is always one here, whereas Create's generated builder can set
                // a larger count for a recipe.
                builder.apply(new MechanicalCraftingRecipeBuilder(item, 1)).build(out, asResource("mechanical_crafting/" + id(item).getPath()));
            });
        }
    }
}
