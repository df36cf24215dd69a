/*
 * Handles player interaction with a leg mount block: fitting a held limb, reporting or removing
 * the fitted one, and dropping it when the mount's block entity goes away. Each change goes
 * through the host's `LimbSlot` and is followed by `onLimbSlotChanged`. The slot is only mutated
 * on the server; the client returns success early without touching state.
 */
package dev.zendenor.leg;

import dev.zendenor.limb.Limb;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class LegMountInteractions {
	private LegMountInteractions() {
	}

	/**
	 * Fits a held limb into the mount, handing any previously fitted limb back to the player.
	 * An empty hand passes to the default block interaction.
	 */
	public static ItemInteractionResult useItemOn(ItemStack held, Level level, BlockPos pos, Player player, InteractionHand hand) {
		// A non-limb item blocks the default interaction, while an empty hand lets it run.
		if (!Limb.isLimb(held)) {
			return held.isEmpty()
					? ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION
					: ItemInteractionResult.SKIP_DEFAULT_BLOCK_INTERACTION;
		}
		if (!(level.getBlockEntity(pos) instanceof LegHost host)) {
			return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
		}

		LimbSlot slot = host.limbSlot();
		// The same item with the same components is already fitted, so there is nothing to swap.
		if (ItemStack.isSameItemSameComponents(slot.stack(), held)) {
			return ItemInteractionResult.SKIP_DEFAULT_BLOCK_INTERACTION;
		}
		// The client only reports success; the slot is changed on the server.
		if (level.isClientSide) return ItemInteractionResult.SUCCESS;

		// Taking first keeps the old limb to hand back. `set` stores its own one-item copy, so
		// shrinking `held` afterwards does not touch the slot. Instant-build players keep their
		// item.
		ItemStack old = slot.take();
		slot.set(held);
		if (!player.getAbilities().instabuild) held.shrink(1);
		if (!old.isEmpty()) giveOrDrop(player, old);
		host.onLimbSlotChanged();

		level.playSound(null, pos, SoundEvents.ARMOR_EQUIP_IRON.value(), SoundSource.BLOCKS, 0.8F, 1);
		// Reads the name from the slot's copy, since `held` may have shrunk to empty.
		player.displayClientMessage(Component.translatable("zendenor.message.limb_fitted", slot.stack().getHoverName()), true);
		return ItemInteractionResult.SUCCESS;
	}

	/**
	 * A plain click reports the mount's limb; a sneak-click takes the fitted limb back off.
	 */
	public static InteractionResult useWithoutItem(Level level, BlockPos pos, Player player) {
		if (!(level.getBlockEntity(pos) instanceof LegHost host)) {
			return InteractionResult.PASS;
		}

		LimbSlot slot = host.limbSlot();
		// A plain click shows the status message on the server only, and reports success on both
		// sides.
		if (!player.isShiftKeyDown()) {
			if (!level.isClientSide) {
				player.displayClientMessage(slot.isEmpty()
						? Component.translatable("zendenor.message.no_limb")
						: Component.translatable("zendenor.message.limb_status", slot.stack().getHoverName()), true);
			}
			return InteractionResult.sidedSuccess(level.isClientSide);
		}

		// Sneaking on an empty slot has nothing to take back, so the click passes.
		if (slot.isEmpty()) return InteractionResult.PASS;
		if (level.isClientSide) return InteractionResult.SUCCESS;

		ItemStack removed = slot.take();
		giveOrDrop(player, removed);
		host.onLimbSlotChanged();

		level.playSound(null, pos, SoundEvents.ARMOR_EQUIP_GENERIC.value(), SoundSource.BLOCKS, 0.8F, 0.8F);
		return InteractionResult.SUCCESS;
	}

	/**
	 * A mount block entity went away: mark its leg lost and drop any fitted limb as an item.
	 */
	public static void onMountRemoved(BlockEntity be) {
		if (!(be instanceof LegHost host)) return;
		// Without a level there is nowhere to drop the limb, and the leg is not marked lost
		// either.
		if (be.getLevel() == null) return;

		host.leg().noteLost();
		ItemStack stack = host.limbSlot().take();
		if (stack.isEmpty()) return;
		BlockPos p = be.getBlockPos();
		Containers.dropItemStack(be.getLevel(), p.getX(), p.getY(), p.getZ(), stack);
	}

	private static void giveOrDrop(Player player, ItemStack stack) {
		// Whatever the inventory does not accept is dropped by the player.
		if (!player.getInventory().add(stack)) player.drop(stack, false);
	}
}
