package dev.zendenor.client;

import dev.zendenor.content.controller.LegControllerBlockEntity;
import dev.zendenor.content.controller.LegControllerItem;
import dev.zendenor.content.controller.LinkSelection;

import net.createmod.catnip.outliner.Outliner;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * Shows the controller-link selection in the world: the controller's block, its linked
 * parts and the staged parts, each in its own colour. Polled every tick.
 */
final class LinkOutlines {
    private static final int CONTROLLER = 0x7FC8FF;
    private static final int LINKED = 0x9EF173;
    private static final int PENDING = 0xFFCB74; // staged, not yet linked

    private LinkOutlines() {
    }

    static void tick() {
        Minecraft mc = Minecraft.getInstance();
        // There is no player or level outside a loaded world.
        if (mc.player == null || mc.level == null) {
            return;
        }
        ItemStack held = mc.player.getMainHandItem();
        // Only the main hand counts, so a controller held in the off hand shows nothing.
        if (!(held.getItem() instanceof LegControllerItem)) {
            return;
        }
        LinkSelection sel = LegControllerItem.selection(held);
        BlockPos ctrl = sel.controller().orElse(null);
        // Unselected stick: preview the looked-at controller, so you can see what a click
        // would grab before clicking.
        if (ctrl == null && mc.hitResult instanceof BlockHitResult hit
            && hit.getType() == HitResult.Type.BLOCK
            && mc.level.getBlockEntity(hit.getBlockPos()) instanceof LegControllerBlockEntity) {
            ctrl = hit.getBlockPos();
        }
        // The stored position may no longer hold a controller; its boxes are then skipped, but
        // staged parts still show.
        if (ctrl != null && mc.level.getBlockEntity(ctrl) instanceof LegControllerBlockEntity c) {
            show("controller", ctrl, CONTROLLER);
            for (BlockPos off : c.links()) {
                // Links are stored as offsets from the controller, so they are added to its
                // position.
                show("link", ctrl.offset(off), LINKED);
            }
        }
        // Staged parts show immediately so you can see what a confirm-click would link.
        for (BlockPos p : sel.pending()) {
            show("pending", p, PENDING);
        }
    }

    private static void show(String kind, BlockPos pos, int color) {
        // The id joins kind and packed position, so one block can carry several colours; the 1/32
        // deflate keeps lines inside the faces.
        Outliner.getInstance().showAABB("zendenor_" + kind + pos.asLong(), new AABB(pos).deflate(1f / 32f))
            .colored(color).lineWidth(1f / 16f);
    }
}
