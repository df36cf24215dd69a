/*
 * Generates one sequenced-assembly recipe, registered by the field's create call when this
 * provider is built. Between steps the work item becomes INCOMPLETE_HYDRAULIC_LEG_MOUNT. It
 * finishes as the hydraulic leg mount after the deploy, fill and press steps.
 */
package dev.zendenor.data;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.api.data.recipe.SequencedAssemblyRecipeGen;
import com.simibubi.create.content.fluids.transfer.FillingRecipe;
import com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe;
import com.simibubi.create.content.kinetics.press.PressingRecipe;

import dev.zendenor.registry.ZendenorBlocks;
import dev.zendenor.registry.ZendenorItems;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.world.level.material.Fluids;

/**
 * Sequenced assembly for the hydraulic leg mount: starting from a brass
 * casing, deploy a mechanical piston, fill with 250 mB of water, then press,
 * in a single loop.
 */
public class ZendenorSequencedAssemblyRecipes extends SequencedAssemblyRecipeGen {

	/**
	 * The output weight of 1f makes the mount the only output. With loops(1), the three steps run
	 * once each, in order.
	 */
	GeneratedRecipe HYDRAULIC_LEG_MOUNT = create(
		"hydraulic_leg_mount",
		b -> b
			.require(AllBlocks.BRASS_CASING.get())
			.transitionTo(ZendenorItems.INCOMPLETE_HYDRAULIC_LEG_MOUNT.get())
			.addOutput(ZendenorBlocks.HYDRAULIC_LEG_MOUNT.get(), 1f)
			.loops(1)
			.addStep(DeployerApplicationRecipe::new, r -> r.require(AllBlocks.MECHANICAL_PISTON.get()))
			.addStep(FillingRecipe::new, r -> r.require(Fluids.WATER, 250))
			.addStep(PressingRecipe::new, r -> r)
	);

	public ZendenorSequencedAssemblyRecipes(
		PackOutput output,
		CompletableFuture<HolderLookup.Provider> registries
	) {
		// Recipe ids go under the zendenor namespace.
		super(output, registries, "zendenor");
	}
}
