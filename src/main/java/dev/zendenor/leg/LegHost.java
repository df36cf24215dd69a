/*
 * Implemented by block entities that carry a leg; `asBlockEntity` casts the implementor to
 * `BlockEntity`.
 */
package dev.zendenor.leg;

import dev.zendenor.limb.Limb;

import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;

public interface LegHost {
	Leg leg();

	LimbSlot limbSlot();

	LegSettings legSettings();

	void onLimbSlotChanged();

	default @Nullable Limb limb() {
		return limbSlot().limb();
	}

	default BlockEntity asBlockEntity() {
		return (BlockEntity) this;
	}
}
