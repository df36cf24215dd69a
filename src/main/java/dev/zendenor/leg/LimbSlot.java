/*
 * Holds at most one limb item and the Limb resolved from it, and `set` keeps the two in step.
 * `take` empties the slot and returns the old stack. `write` and `read` persist the stack under
 * the "Limb" tag.
 */
package dev.zendenor.leg;

import dev.zendenor.limb.Limb;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public final class LimbSlot {
	private ItemStack stack = ItemStack.EMPTY;
	private @Nullable Limb limb;

	public ItemStack stack() {
		return stack;
	}

	public @Nullable Limb limb() {
		return limb;
	}

	public boolean isEmpty() {
		return stack.isEmpty();
	}

	public void set(ItemStack newStack) {
		// A one-item copy is stored, so later count changes on the caller's stack do not reach the
		// slot.
		stack = newStack.isEmpty() ? ItemStack.EMPTY : newStack.copyWithCount(1);
		limb = Limb.of(stack);
	}

	public ItemStack take() {
		ItemStack out = stack;
		set(ItemStack.EMPTY);
		return out;
	}

	public void write(CompoundTag tag, HolderLookup.Provider registries) {
		if (!stack.isEmpty()) tag.put("Limb", stack.save(registries));
	}

	public boolean read(CompoundTag tag, HolderLookup.Provider registries) {
		ItemStack loaded = tag.contains("Limb")
				? ItemStack.parseOptional(registries, tag.getCompound("Limb"))
				: ItemStack.EMPTY;

		// Returns false when the loaded stack matches the current one, so the caller can skip
		// change handling.
		if (ItemStack.isSameItemSameComponents(loaded, stack)) return false;

		set(loaded);
		return true;
	}
}
