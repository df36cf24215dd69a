package dev.zendenor.content.controller;

import dev.zendenor.content.hydraulic.HydraulicLegMountBlockEntity;
import dev.zendenor.leg.LegHost;
import dev.zendenor.registry.ZendenorDataComponents;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * The leg controller's place-and-link tool. Place it like any block. Shift right-click a
 * placed controller to select it, then right-click legs to link or unlink them. With no
 * controller selected, right-clicked legs are collected as pending and link to the next
 * controller placed with this item. Shift right-click in the air clears the selection.
 */
public class LegControllerItem extends BlockItem {

    public LegControllerItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    /**
     * A stack without the component reads as EMPTY, so this never returns null.
     */
    public static LinkSelection selection(ItemStack stack) {
        LinkSelection s = stack.get(ZendenorDataComponents.LINK_SELECTION.get());
        return s == null ? LinkSelection.EMPTY : s;
    }

    private static void setSelection(ItemStack stack, LinkSelection selection) {
        // An empty selection removes the component instead of storing EMPTY, so the stack looks
        // like one that never had a selection.
        if (selection.isEmpty()) stack.remove(ZendenorDataComponents.LINK_SELECTION.get());
        else stack.set(ZendenorDataComponents.LINK_SELECTION.get(), selection);
    }

    @Override
    public InteractionResult useOn(UseOnContext ctx) {
        Level level = ctx.getLevel();
        BlockPos pos = ctx.getClickedPos();
        Player player = ctx.getPlayer();
        ItemStack stack = ctx.getItemInHand();

        BlockEntity target = level.getBlockEntity(pos);
        LinkSelection sel = selection(stack);

        // Shift-click a controller: select it for linking, or deselect it if already
        // selected. Checked before placement so no second controller is placed beside it.
        if (target instanceof LegControllerBlockEntity controller && player != null && player.isShiftKeyDown()) {
            // The client only reports success. The server makes the change and sends the message.
            if (level.isClientSide) return InteractionResult.SUCCESS;
            // Shift-clicking the controller that is already selected deselects it. Any other
            // controller replaces the selection and discards pending legs.
            if (sel.controller().filter(pos::equals).isPresent()) {
                setSelection(stack, LinkSelection.EMPTY);
                tell(player, Component.translatable("zendenor.link.deselected"), ChatFormatting.WHITE);
            } else {
                setSelection(stack, LinkSelection.of(pos));
                tell(player, Component.translatable("zendenor.link.selected",
                        controller.linkCount(), Linking.maxLegs()), ChatFormatting.GREEN);
            }
            return InteractionResult.SUCCESS;
        }

        // Right-click a leg while a controller is selected: link (or unlink) it directly.
        if (target instanceof HydraulicLegMountBlockEntity) {
            if (level.isClientSide) return InteractionResult.SUCCESS;
            if (sel.controller().isPresent()) {
                Linking.Outcome out = Linking.toggle(level, sel.controller().get(), pos);
                // The selected controller is gone: drop the selection.
                if (out.result() == Linking.Result.NO_CONTROLLER) setSelection(stack, LinkSelection.EMPTY);
                tell(player, out.message(),
                        out.result().ok() ? ChatFormatting.GREEN : ChatFormatting.RED);
                // The pitch is lower for an unlink (0.8) than for a link (1.2).
                if (out.result().ok()) level.playSound(null, pos, SoundEvents.ITEM_FRAME_ADD_ITEM, SoundSource.BLOCKS,
                        0.7f, out.result() == Linking.Result.UNLINKED ? 0.8f : 1.2f);
                return InteractionResult.SUCCESS;
            }
            // No controller selected: toggle this leg as pending; pending legs link to the
            // next controller placed.
            if (!sel.pending().contains(pos) && sel.pending().size() >= Linking.maxLegs()) {
                tell(player, Component.translatable("zendenor.link.pending_full", Linking.maxLegs()), ChatFormatting.RED);
                return InteractionResult.SUCCESS;
            }
            LinkSelection next = sel.togglePending(pos);
            setSelection(stack, next);
            tell(player, Component.translatable("zendenor.link.pending", next.pending().size()),
                    ChatFormatting.GREEN);
            return InteractionResult.SUCCESS;
        }

        // Any other leg host can't be linked: say so rather than placing a controller against it.
        if (target instanceof LegHost) {
            if (!level.isClientSide) tell(player, Component.translatable("zendenor.link.not_a_leg"), ChatFormatting.RED);
            return InteractionResult.sidedSuccess(level.isClientSide);
        }

        // Otherwise: place the controller as normal.
        BlockPlaceContext place = new BlockPlaceContext(ctx);
        BlockPos placedAt = place.getClickedPos();
        InteractionResult result = super.useOn(ctx);
        // Checking for a controller at placedAt confirms that the placement actually landed there.
        if (!level.isClientSide && result.consumesAction()
                && level.getBlockEntity(placedAt) instanceof LegControllerBlockEntity placed) {
            // The placed controller consumes the tool's selection; pending legs link to it.
            if (!stack.isEmpty()) setSelection(stack, LinkSelection.EMPTY);
            if (sel.pending().isEmpty()) return result;
            int skipped = 0;
            // Each pending leg is toggled against the new, link-free controller. Every toggle that
            // fails is counted as skipped.
            for (BlockPos leg : sel.pending()) {
                Linking.Outcome out = Linking.toggle(level, placedAt, leg);
                if (!out.result().ok()) skipped++;
            }
            MutableComponent msg = Component.translatable("zendenor.link.placed",
                    placed.linkCount(), Linking.maxLegs());
            if (skipped > 0) {
                msg.append(". ").append(Component.translatable("zendenor.link.placed_skipped", skipped));
            }
            tell(player, msg, skipped > 0 ? ChatFormatting.GOLD : ChatFormatting.GREEN);
        }
        return result;
    }

    /** Shift + right-click in the air clears the selection. */
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (player.isShiftKeyDown() && !selection(stack).isEmpty()) {
            if (!level.isClientSide) {
                setSelection(stack, LinkSelection.EMPTY);
                tell(player, Component.translatable("zendenor.link.cleared"), ChatFormatting.WHITE);
            }
            return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
        }
        return super.use(level, player, hand);
    }

    private static void tell(Player player, Component msg, ChatFormatting color) {
        // A null player gets no message. The copy keeps the style from changing the caller's
        // component. Passing true shows the message on the action bar.
        if (player != null) player.displayClientMessage(msg.copy().withStyle(color), true);
    }
}
