package dev.zendenor.mixin;

import dev.zendenor.leg.LegColliders;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Adds the extended collision shape of leg mounts that sit outside the box an entity's move scans: a
 * leg's foot can reach several blocks past its mount, so the mounts are looked up in {@link LegColliders}
 * within its margin around that box.
 */
@Mixin(value = Entity.class, remap = false)
public class LegCollisionMixin {

    /**
     * The move collides with these shapes plus the blocks of the swept box; the shapes of nearby mounts whose
     * leg reaches into the swept box join them in a new list (the given list may be immutable).
     */
    @ModifyVariable(method = "collideBoundingBox", at = @At("HEAD"), argsOnly = true)
    private static List<VoxelShape> zendenor$addLegShapes(final List<VoxelShape> entityShapes, @Nullable final Entity entity,
            final Vec3 movement, final AABB box, final Level level) {
        // Nothing registered on this side, so the shapes stand as they are.
        if (!LegColliders.any(level.isClientSide)) {
            return entityShapes;
        }
        // The same block range the block scan covers; mounts inside it are collected there.
        final AABB swept = box.expandTowards(movement);
        final BlockPos min = BlockPos.containing(swept.minX, swept.minY, swept.minZ);
        final BlockPos max = BlockPos.containing(swept.maxX, swept.maxY, swept.maxZ);
        final CollisionContext ctx = entity == null ? CollisionContext.empty() : CollisionContext.of(entity);
        List<VoxelShape> shapes = entityShapes;
        for (final BlockPos pos : LegColliders.near(level.isClientSide, min, max, LegColliders.margin())) {
            final VoxelShape shape = level.getBlockState(pos).getCollisionShape(level, pos, ctx)
                    .move(pos.getX(), pos.getY(), pos.getZ());
            // Only shapes that actually reach into the swept box can stop the move.
            if (shape.toAabbs().stream().anyMatch(b -> b.intersects(swept))) {
                // Copied only once a shape joins: most moves meet no leg and keep the given list.
                if (shapes == entityShapes) {
                    shapes = new ArrayList<>(entityShapes);
                }
                shapes.add(shape);
            }
        }
        return shapes;
    }
}
