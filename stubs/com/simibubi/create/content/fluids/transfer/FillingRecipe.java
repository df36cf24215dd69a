// Stand-in for Create's FillingRecipe (Create): a spout step.
package com.simibubi.create.content.fluids.transfer;

import com.simibubi.create.content.processing.recipe.ProcessingRecipe;
import com.simibubi.create.content.processing.recipe.ProcessingRecipeParams;

public class FillingRecipe extends ProcessingRecipe {
    public FillingRecipe(ProcessingRecipeParams params) { super("create:filling", params); }
}
