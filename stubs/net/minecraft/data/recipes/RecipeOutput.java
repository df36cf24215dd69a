// Stand-in for Minecraft's RecipeOutput (Minecraft datagen): where finished recipes (as JSON) go.
package net.minecraft.data.recipes;

import com.google.gson.JsonObject;
import net.minecraft.resources.ResourceLocation;

public interface RecipeOutput {
    void accept(ResourceLocation id, JsonObject recipe);
}
