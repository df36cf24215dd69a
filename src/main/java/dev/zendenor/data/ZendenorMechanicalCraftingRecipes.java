/*
 * Generates mechanical-crafting recipes for two limb items. Each field registers its recipe
 * through create when this provider is constructed. The long limb is a single five-high column
 * with an iron ingot in the middle between pairs of brass plates. The heavy limb is a three-wide,
 * five-high shape.
 */
package dev.zendenor.data;

import com.simibubi.create.AllItems;
import com.simibubi.create.api.data.recipe.MechanicalCraftingRecipeGen;

import dev.zendenor.registry.ZendenorItems;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

/**
 * Mechanical crafting recipes for the long and heavy limbs.
 */
public class ZendenorMechanicalCraftingRecipes extends MechanicalCraftingRecipeGen {

	static final TagKey<Item> BRASS_PLATES = ItemTags
			.create(ResourceLocation.fromNamespaceAndPath("c", "plates/brass"));

	static final TagKey<Item> IRON_INGOTS = ItemTags
			.create(ResourceLocation.fromNamespaceAndPath("c", "ingots/iron"));

	/**
	 * Uses four brass plates and one iron ingot.
	 */
	GeneratedRecipe LONG_LIMB = create(ZendenorItems.LONG_LIMB::get).recipe(b -> b
		.key('B', BRASS_PLATES)
		.key('I', IRON_INGOTS)
		.patternLine("B")
		.patternLine("B")
		.patternLine("I")
		.patternLine("B")
		.patternLine("B"));

	/**
	 * Uses two brass plates and five sturdy sheets, three of them along the bottom row.
	 */
	GeneratedRecipe HEAVY_LIMB = create(ZendenorItems.HEAVY_LIMB::get).recipe(b -> b
		.key('B', BRASS_PLATES)
		.key('S', AllItems.STURDY_SHEET.get())
		.patternLine(" B ")
		.patternLine(" S ")
		.patternLine(" B ")
		.patternLine(" S ")
		.patternLine("SSS")
		.disallowMirrored());

	/**
	 * The registry lookup comes from GatherDataEvent, passed in by ZendenorDatagen.
	 */
	public ZendenorMechanicalCraftingRecipes(
		PackOutput output,
		CompletableFuture<HolderLookup.Provider> registries
	) {
		// Output ids use the zendenor namespace.
		super(output, registries, "zendenor");
	}
}
