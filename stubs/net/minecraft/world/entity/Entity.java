// Stand-in for Minecraft's Entity: a thing at a position in a level, and the collision of a moving box.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.transformer.StandInMixins;

public abstract class Entity {
    protected final Level level;
    protected Vec3 position = Vec3.ZERO;

    protected Entity(Level level) { this.level = level; }

    public Level level() { return level; }
    public Vec3 position() { return position; }
    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }

    /** The part of movement box can make against entityShapes and the blocks in the swept box: y first, then the larger of x and z. */
    public static Vec3 collideBoundingBox(@Nullable Entity entity, Vec3 movement, AABB box, Level level, List<VoxelShape> entityShapes) {
        entityShapes = StandInMixins.modify(Entity.class, "collideBoundingBox", entityShapes, entity, movement, box, level);
        AABB swept = box.expandTowards(movement);
        CollisionContext ctx = entity == null ? CollisionContext.empty() : CollisionContext.of(entity);
        List<AABB> solid = new ArrayList<>();
        for (VoxelShape s : entityShapes) solid.addAll(s.toAabbs());
        // Only block shapes in the swept box are added; the game also adds the world border's
        // shape when the entity is near it.
        for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(swept.minX, swept.minY, swept.minZ), BlockPos.containing(swept.maxX, swept.maxY, swept.maxZ))) {
            solid.addAll(level.getBlockState(pos).getCollisionShape(level, pos, ctx).move(pos.getX(), pos.getY(), pos.getZ()).toAabbs());
        }
        double[] d = {movement.x, movement.y, movement.z};
        for (int axis : Math.abs(d[0]) < Math.abs(d[2]) ? new int[] {1, 2, 0} : new int[] {1, 0, 2}) {
            for (AABB b : solid) d[axis] = collide(axis, b, box, d[axis]);
            box = box.move(axis == 0 ? d[0] : 0, axis == 1 ? d[1] : 0, axis == 2 ? d[2] : 0);
        }
        return new Vec3(d[0], d[1], d[2]);
    }

    private static double collide(int axis, AABB b, AABB box, double d) {
        double[] lo = {b.minX, b.minY, b.minZ}, hi = {b.maxX, b.maxY, b.maxZ}, boxLo = {box.minX, box.minY, box.minZ}, boxHi = {box.maxX, box.maxY, box.maxZ};
        for (int i = 0; i < 3; i++) if (i != axis && (hi[i] <= boxLo[i] || lo[i] >= boxHi[i])) return d;
        if (d > 0 && lo[axis] >= boxHi[axis] - 1e-7) return Math.min(d, lo[axis] - boxHi[axis]);
        if (d < 0 && hi[axis] <= boxLo[axis] + 1e-7) return Math.max(d, hi[axis] - boxLo[axis]);
        return d;
    }
}
