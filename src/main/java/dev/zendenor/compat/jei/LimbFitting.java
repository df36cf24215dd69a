package dev.zendenor.compat.jei;

import java.util.List;

import net.minecraft.world.item.ItemStack;

/**
 * One Limb Fitting category recipe, inserted by the mod plugin: which limb each
 * mount accepts. Both mounts take any limb, so the limb slot lists all three.
 */
public record LimbFitting(List<ItemStack> limbs, ItemStack mount) {
}
