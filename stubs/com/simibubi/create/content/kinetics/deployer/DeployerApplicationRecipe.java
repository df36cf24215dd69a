// Stand-in for Create's DeployerApplicationRecipe (Create): a deployer step.
package com.simibubi.create.content.kinetics.deployer;

import com.simibubi.create.content.processing.recipe.ProcessingRecipe;
import com.simibubi.create.content.processing.recipe.ProcessingRecipeParams;

/**
 * Here ProcessingRecipe directly; Create's extends ItemApplicationRecipe.
 */
public class DeployerApplicationRecipe extends ProcessingRecipe {
    public DeployerApplicationRecipe(ProcessingRecipeParams params) { super("create:deploying", params); }
}
