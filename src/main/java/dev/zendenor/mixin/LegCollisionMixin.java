package dev.zendenor.mixin;

import dev.zendenor.leg.LegColliders;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockCollisions;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Adds the extended collision shape of leg mounts that sit outside the scanned box: a leg's foot can
 * reach several blocks past its mount, so the mounts are looked up in {@link LegColliders} within its
 * margin around the box.
 */
@Mixin(value = BlockCollisions.class, remap = false)
public class LegCollisionMixin {

    /** Post-scan: append the shapes of nearby mounts whose leg reaches into the box. */
    @Inject(method = "collect", at = @At("TAIL"))
    private static void zendenor$addLegShapes(final Level level, final AABB box, final CollisionContext ctx,
            final CallbackInfoReturnable<List<VoxelShape>> cir) {
        // Nothing registered on this side, so the scan result stands as it is.
        if (!LegColliders.any(level.isClientSide)) {
            return;
        }
        // The same block range the scan covered; mounts inside it were already collected.
        final BlockPos min = BlockPos.containing(box.minX, box.minY, box.minZ);
        final BlockPos max = BlockPos.containing(box.maxX, box.maxY, box.maxZ);
        final List<VoxelShape> shapes = cir.getReturnValue();
        for (final BlockPos pos : LegColliders.near(level.isClientSide, min, max, LegColliders.margin())) {
            final VoxelShape shape = level.getBlockState(pos).getCollisionShape(level, pos, ctx)
                    .move(pos.getX(), pos.getY(), pos.getZ());
            // Only shapes that actually reach into the box count as collisions.
            if (shape.toAabbs().stream().anyMatch(b -> b.intersects(box))) {
                shapes.add(shape);
            }
        }
    }
}
