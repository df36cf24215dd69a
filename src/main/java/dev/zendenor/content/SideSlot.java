package dev.zendenor.content;

import com.simibubi.create.foundation.blockEntity.behaviour.ValueBoxTransform;

import java.util.function.BiPredicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** Scroll slot as a flat panel on the block faces the side predicate allows. */
public class SideSlot extends ValueBoxTransform.Sided {
    private final BiPredicate<BlockState, Direction> sides;
    private final double x;

    public SideSlot(BiPredicate<BlockState, Direction> sides, double x, float scale) {
        this.sides = sides;
        this.x = x;
        this.scale = scale;
    }

    @Override
    protected Vec3 getSouthLocation() {
        // The panel sits x pixels along the face, centred vertically and half a pixel in from the
        // south face. The base class turns this location to the active side.
        return new Vec3(x / 16.0, .5, 15.5 / 16.0);
    }

    @Override
    protected boolean isSideActive(BlockState state, Direction direction) {
        return sides.test(state, direction);
    }

    // match the hit before the base accepts it, so the panel belongs to the clicked face
    @Override
    public boolean testHit(LevelAccessor level, BlockPos pos, BlockState state, Vec3 localHit) {
        // fromSide changes this transform's side, and that side stays set after the call returns.
        fromSide(nearestFace(localHit));
        return super.testHit(level, pos, state, localHit);
    }

    /** The cube face nearest a block-local hit point. */
    private static Direction nearestFace(Vec3 p) {
        // The axis with the largest offset from the block centre wins. Ties go to X, then Y. For
        // example, a hit at (1.0, 1.0, 0.5) gives EAST.
        double dx = p.x - 0.5;
        double dy = p.y - 0.5;
        double dz = p.z - 0.5;
        double ax = Math.abs(dx);
        double ay = Math.abs(dy);
        double az = Math.abs(dz);
        if (ax >= ay && ax >= az) {
            return dx > 0 ? Direction.EAST : Direction.WEST;
        }
        if (ay >= az) {
            return dy > 0 ? Direction.UP : Direction.DOWN;
        }
        return dz > 0 ? Direction.SOUTH : Direction.NORTH;
    }

    @Override
    public float getScale() {
        return scale;
    }
}
