// Stand-in for SceneBuildingUtil (Ponder): positions, selections and vectors for storyboards.
package net.createmod.ponder.api.scene;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

public class SceneBuildingUtil {
    private final PositionUtil grid = new PositionUtil();
    private final SelectionUtil select = new SelectionUtil();
    private final VectorUtil vector = new VectorUtil();

    public PositionUtil grid() { return grid; }

    public SelectionUtil select() { return select; }

    public VectorUtil vector() { return vector; }

    public static class PositionUtil {
        public BlockPos at(int x, int y, int z) { return new BlockPos(x, y, z); }
    }

    public static class SelectionUtil {
        public Selection fromTo(int x1, int y1, int z1, int x2, int y2, int z2) {
            return Selection.of(new BlockPos(x1, y1, z1), new BlockPos(x2, y2, z2));
        }

        public Selection position(int x, int y, int z) { return fromTo(x, y, z, x, y, z); }

        public Selection position(BlockPos pos) { return position(pos.getX(), pos.getY(), pos.getZ()); }

        /** No schematic is loaded, so a column spans y 1..16. */
        public Selection column(int x, int z) { return fromTo(x, 1, z, x, 16, z); }
    }

    public static class VectorUtil {
        public Vec3 of(double x, double y, double z) { return new Vec3(x, y, z); }

        /** Centre of the block's face. */
        public Vec3 blockSurface(BlockPos pos, Direction face) {
            return new Vec3(pos.getX() + .5 + face.getStepX() * .5, pos.getY() + .5 + face.getStepY() * .5,
                    pos.getZ() + .5 + face.getStepZ() * .5);
        }

        public Vec3 topOf(BlockPos pos) { return blockSurface(pos, Direction.UP); }

        public Vec3 topOf(int x, int y, int z) { return topOf(new BlockPos(x, y, z)); }
    }
}
