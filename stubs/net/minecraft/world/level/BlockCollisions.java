// Stand-in for Minecraft's BlockCollisions: the block collision shapes an entity box meets.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import org.spongepowered.asm.mixin.transformer.StandInMixins;

public final class BlockCollisions {
    private BlockCollisions() {
    }

    /** Shapes (moved to their block) of the blocks in the box's cells that intersect it; then the TAIL mixins. */
    public static List<VoxelShape> collect(Level level, AABB box, CollisionContext ctx) {
        List<VoxelShape> out = new ArrayList<>();
        for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ),
                BlockPos.containing(box.maxX, box.maxY, box.maxZ))) {
            VoxelShape shape = level.getBlockState(pos).getCollisionShape(level, pos, ctx).move(pos.getX(), pos.getY(), pos.getZ());
            if (shape.toAabbs().stream().anyMatch(b -> b.intersects(box))) out.add(shape);
        }
        return StandInMixins.runReturnable(BlockCollisions.class, "collect", "TAIL", out, level, box, ctx);
    }
}
