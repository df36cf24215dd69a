// Stand-in for Create's ValueBoxTransform (Create): where a value panel sits on a block, and whether a hit lands on it.
package com.simibubi.create.foundation.blockEntity.behaviour;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Models only where the panel sits and hit testing. Create's class also places and renders the
 * panel through its transform, rotate and shouldRender methods.
 */
public abstract class ValueBoxTransform {
    protected float scale = getScale();

    public abstract Vec3 getLocalOffset(LevelAccessor level, BlockPos pos, BlockState state);

    public boolean testHit(LevelAccessor level, BlockPos pos, BlockState state, Vec3 localHit) {
        Vec3 offset = getLocalOffset(level, pos, state);
        return offset != null && localHit.subtract(offset).length() < scale / 2;
    }

    public float getScale() { return .5f; }

    public abstract static class Sided extends ValueBoxTransform {
        protected Direction direction = Direction.UP;

        public Sided fromSide(Direction direction) {
            this.direction = direction;
            return this;
        }

        public Direction getSide() { return direction; }

        protected abstract Vec3 getSouthLocation();

        protected boolean isSideActive(BlockState state, Direction direction) { return true; }

        // Create turns the south location by the side's horizontal angle about Y, then its vertical angle about X
        @Override
        public Vec3 getLocalOffset(LevelAccessor level, BlockPos pos, BlockState state) {
            Direction d = getSide();
            Vec3 v = getSouthLocation().subtract(.5, .5, .5);
            double yaw = d.getAxis().isVertical() ? 0 : switch (d) { case WEST -> -90; case NORTH -> 180; case EAST -> 90; default -> 0; };
            double pitch = d == Direction.UP ? -90 : d == Direction.DOWN ? 90 : 0;
            double s = Math.sin(Math.toRadians(yaw)), c = Math.cos(Math.toRadians(yaw));
            v = new Vec3(v.x * c + v.z * s, v.y, v.z * c - v.x * s);
            s = Math.sin(Math.toRadians(pitch));
            c = Math.cos(Math.toRadians(pitch));
            return new Vec3(v.x, v.y * c - v.z * s, v.z * c + v.y * s).add(.5, .5, .5);
        }

        @Override
        public boolean testHit(LevelAccessor level, BlockPos pos, BlockState state, Vec3 localHit) {
            return isSideActive(state, getSide()) && super.testHit(level, pos, state, localHit);
        }
    }
}
