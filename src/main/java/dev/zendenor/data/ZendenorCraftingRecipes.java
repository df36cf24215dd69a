package dev.zendenor.data;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.AllItems;
import com.tterrag.registrate.providers.RegistrateRecipeProvider;

import dev.zendenor.ZendenorIds;
import dev.zendenor.registry.ZendenorBlocks;
import dev.zendenor.registry.ZendenorItems;

import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.ShapedRecipeBuilder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

/**
 * Shaped crafting-table recipes for the short limb, the simple leg mount and
 * the leg controller.
 */
public final class ZendenorCraftingRecipes {

	/**
	 * Common tag, so any iron plate carrying c:plates/iron is accepted.
	 */
	static final TagKey<Item> IRON_PLATES = ItemTags
			.create(ResourceLocation.fromNamespaceAndPath("c", "plates/iron"));

	private ZendenorCraftingRecipes() {
	}

	/**
	 * Each recipe is three rows tall, so it needs the crafting table grid. ShapedRecipeBuilder
	 * fails without an unlockedBy criterion. Save ids must stay distinct across recipes.
	 */
	public static void register(RegistrateRecipeProvider prov) {
		// Short limb: andesite alloy between two iron plates
		ShapedRecipeBuilder.shaped(RecipeCategory.MISC, ZendenorItems.SHORT_LIMB.get())
			.pattern("S")
			.pattern("A")
			.pattern("S")
			.define('S', IRON_PLATES)
			.define('A', AllItems.ANDESITE_ALLOY.get())
			.unlockedBy("has_andesite_alloy", RegistrateRecipeProvider.has(AllItems.ANDESITE_ALLOY.get()))
			.save(prov, ZendenorIds.id("crafting/short_limb"));

		// Simple leg mount: andesite casing over a shaft over an iron plate
		ShapedRecipeBuilder.shaped(RecipeCategory.MISC, ZendenorBlocks.SIMPLE_LEG_MOUNT.get())
			.pattern("C")
			.pattern("H")
			.pattern("S")
			.define('C', AllBlocks.ANDESITE_CASING.get())
			.define('H', AllBlocks.SHAFT.get())
			.define('S', IRON_PLATES)
			.unlockedBy("has_andesite_casing", RegistrateRecipeProvider.has(AllBlocks.ANDESITE_CASING.get()))
			.save(prov, ZendenorIds.id("crafting/simple_leg_mount"));

		// Leg controller: electron tube over brass casing over a precision mechanism
		ShapedRecipeBuilder.shaped(RecipeCategory.MISC, ZendenorBlocks.LEG_CONTROLLER.get())
			.pattern("E")
			.pattern("C")
			.pattern("P")
			.define('E', AllItems.ELECTRON_TUBE.get())
			.define('C', AllBlocks.BRASS_CASING.get())
			.define('P', AllItems.PRECISION_MECHANISM.get())
			.unlockedBy("has_precision_mechanism", RegistrateRecipeProvider.has(AllItems.PRECISION_MECHANISM.get()))
			.save(prov, ZendenorIds.id("crafting/leg_controller"));
	}
}
