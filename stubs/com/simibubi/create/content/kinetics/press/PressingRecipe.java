// Stand-in for Create's PressingRecipe (Create): a press step.
package com.simibubi.create.content.kinetics.press;

import com.simibubi.create.content.processing.recipe.ProcessingRecipe;
import com.simibubi.create.content.processing.recipe.ProcessingRecipeParams;

public class PressingRecipe extends ProcessingRecipe {
    public PressingRecipe(ProcessingRecipeParams params) { super("create:pressing", params); }
}
