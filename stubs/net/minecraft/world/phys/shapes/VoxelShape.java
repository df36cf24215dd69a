// Stand-in for Minecraft's VoxelShape: a union of boxes in block-local space.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public final class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) { this.boxes = List.copyOf(boxes); }

    public boolean isEmpty() { return boxes.isEmpty(); }
    public List<AABB> toAabbs() { return new ArrayList<>(boxes); }

    public VoxelShape move(double dx, double dy, double dz) {
        return new VoxelShape(boxes.stream().map(b -> b.move(dx, dy, dz)).toList());
    }

    public AABB bounds() {
        if (boxes.isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape");
        AABB b = boxes.get(0);
        double x0 = b.minX, y0 = b.minY, z0 = b.minZ, x1 = b.maxX, y1 = b.maxY, z1 = b.maxZ;
        for (AABB o : boxes) {
            x0 = Math.min(x0, o.minX); y0 = Math.min(y0, o.minY); z0 = Math.min(z0, o.minZ);
            x1 = Math.max(x1, o.maxX); y1 = Math.max(y1, o.maxY); z1 = Math.max(z1, o.maxZ);
        }
        return new AABB(x0, y0, z0, x1, y1, z1);
    }

    /** The nearest hit of a ray on this shape placed at pos, or null. */
    public @Nullable BlockHitResult clip(Vec3 from, Vec3 to, BlockPos pos) {
        BlockHitResult best = null;
        for (AABB b : boxes) {
            BlockHitResult h = b.move(pos).clip(from, to, pos);
            if (h != null && (best == null || h.getLocation().distanceTo(from) < best.getLocation().distanceTo(from))) best = h;
        }
        return best;
    }
}
