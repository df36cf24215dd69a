// Stand-in for Create's SequencedAssemblyRecipeGen (Create datagen): recipes as sequenced_assembly/<name>.
package com.simibubi.create.api.data.recipe;

import com.simibubi.create.content.processing.sequenced.SequencedAssemblyRecipeBuilder;
import java.util.concurrent.CompletableFuture;
import java.util.function.UnaryOperator;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;

public abstract class SequencedAssemblyRecipeGen extends BaseRecipeProvider {
    public SequencedAssemblyRecipeGen(PackOutput output, CompletableFuture<HolderLookup.Provider> registries, String modid) {
        super(output, registries, modid);
    }

    protected GeneratedRecipe create(String name, UnaryOperator<SequencedAssemblyRecipeBuilder> transform) {
        return register(out -> transform.apply(new SequencedAssemblyRecipeBuilder(asResource("sequenced_assembly/" + name))).build(out));
    }
}
