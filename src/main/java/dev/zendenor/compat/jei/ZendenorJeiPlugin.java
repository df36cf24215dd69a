/*
 * Adds the Limb Fitting category to JEI with two recipes, one per mount, that share the same limb
 * list. It also attaches info pages to both mounts, the controller and each of the three limbs.
 * Info text comes from translation keys under the "zendenor.jei.info." prefix, and each limb's
 * stats line is filled with numbers read from the limb itself. The JEI runtime is kept in a static
 * field for as long as JEI reports it available.
 */
package dev.zendenor.compat.jei;

import dev.zendenor.ZendenorIds;
import dev.zendenor.limb.Limb;
import dev.zendenor.registry.ZendenorBlocks;
import dev.zendenor.registry.ZendenorItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

import org.jetbrains.annotations.Nullable;

/**
 * JEI: the non-item mechanics (mount fitting, ride control, limb behaviour) get
 * a Limb Fitting category plus descriptions on the mount/controller/limb items.
 */
@JeiPlugin
public class ZendenorJeiPlugin implements IModPlugin {

  /**
   * Set when JEI reports its runtime and reset to null when it goes away, so any reader must check
   * for null first.
   */
  public static @Nullable IJeiRuntime runtime;

  @Override
  public ResourceLocation getPluginUid() {
    return ZendenorIds.id("jei_plugin");
  }

  @Override
  public void registerCategories(IRecipeCategoryRegistration registration) {
    registration.addRecipeCategories(new LimbFittingCategory(registration.getJeiHelpers().getGuiHelper()));
  }

  @Override
  public void registerRecipes(IRecipeRegistration registration) {
    // Listed in the order short, long, heavy; the category's limb slot receives this whole list.
    List<ItemStack> limbs = List.of(ZendenorItems.SHORT_LIMB.asStack(), ZendenorItems.LONG_LIMB.asStack(),
        ZendenorItems.HEAVY_LIMB.asStack());
    registration.addRecipes(LimbFittingCategory.TYPE, List
        .of(new LimbFitting(limbs, ZendenorBlocks.SIMPLE_LEG_MOUNT.asStack()), new LimbFitting(limbs, ZendenorBlocks.HYDRAULIC_LEG_MOUNT.asStack())));

    // Non-item mechanics get described on the relevant item.
    registration.addIngredientInfo(ZendenorBlocks.SIMPLE_LEG_MOUNT.get(), t("simple"), t("facing"),
        t("limb"), t("goggles"));
    // The "facing" and "goggles" pages are reused across several items, so editing one key changes
    // every page that uses it.
    registration.addIngredientInfo(ZendenorBlocks.HYDRAULIC_LEG_MOUNT.get(), t("hydraulic"),
        t("facing"), t("hydraulic_power"), t("hydraulic_settings"), t("hydraulic_softening"), t("goggles"));
    registration.addIngredientInfo(ZendenorBlocks.LEG_CONTROLLER.get(), t("controller"),
        t("controller_linking"), t("controller_ride_height"), t("controller_gear"), t("goggles"));

    // Each regular limb describes itself: its own numbers off the item (via Limb.of) plus
    // the facing and overreach notes.
    limbInfo(registration, ZendenorItems.SHORT_LIMB.get());
    limbInfo(registration, ZendenorItems.LONG_LIMB.get());
    limbInfo(registration, ZendenorItems.HEAVY_LIMB.get());
  }

  /** One limb's tooltip: its numbers straight from {@link Limb#of}, then facing + overreach. */
  private static void limbInfo(IRecipeRegistration registration, ItemLike limb) {
    // Limb.of may return null; the stats line is then skipped, while the other three lines still
    // appear.
    Limb l = Limb.of(new ItemStack(limb));
    List<Component> lines = new ArrayList<>();
    lines.add(t("limb"));
    if (l != null) {
      // The arguments fill the translation in the order reach, stiffness, nominal rest.
      lines.add(Component.translatable("zendenor.jei.info.limb_stats",
          num(l.reach()), num(l.stiffness()), num(l.nominalRest())));
    }
    lines.add(t("facing"));
    lines.add(t("limb_overreach"));
    // The list becomes an array to match the varargs parameter.
    registration.addIngredientInfo(limb, lines.toArray(Component[]::new));
  }

  private static Component t(String key) {
    // For example, "facing" becomes the key "zendenor.jei.info.facing".
    return Component.translatable("zendenor.jei.info." + key);
  }

  /** Render a limb number without a spurious ".0". */
  private static String num(float v) {
    // Whole values lose the fraction, so 3.0 gives "3", while 2.5 gives "2.5". Locale.ROOT keeps
    // the decimal point a dot whatever the player's locale.
    return v == Math.rint(v) ? String.valueOf((int) v) : String.format(Locale.ROOT, "%.1f", v);
  }

  @Override
  public void onRuntimeAvailable(IJeiRuntime jeiRuntime) {
    // Called by JEI once its runtime exists; the field keeps it until onRuntimeUnavailable clears
    // it.
    runtime = jeiRuntime;
  }

  @Override
  public void onRuntimeUnavailable() {
    runtime = null;
  }
}
