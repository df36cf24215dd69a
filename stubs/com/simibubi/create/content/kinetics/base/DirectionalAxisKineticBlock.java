// Stand-in for Create's DirectionalAxisKineticBlock (Create): FACING plus a shaft axis across it.
package com.simibubi.create.content.kinetics.base;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Direction.Axis;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public abstract class DirectionalAxisKineticBlock extends DirectionalKineticBlock {
    public static final BooleanProperty AXIS_ALONG_FIRST_COORDINATE = BooleanProperty.create("axis_along_first");

    public DirectionalAxisKineticBlock(BlockBehaviour.Properties properties) { super(properties); }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AXIS_ALONG_FIRST_COORDINATE);
        super.createBlockStateDefinition(builder);
    }

    protected Direction getFacingForPlacement(BlockPlaceContext context) {
        Direction facing = context.getNearestLookingDirection().getOpposite();
        if (context.getPlayer() != null && context.getPlayer().isShiftKeyDown()) facing = facing.getOpposite();
        return facing;
    }

    // Create's rule: a neighbouring shaft decides the axis; else horizontal facings put the shaft
    // across (alongFirst = facing on Z), vertical ones follow the player's horizontal direction
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        Direction facing = getFacingForPlacement(context);
        BlockGetter level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        Axis faceAxis = facing.getAxis();
        boolean alongFirst;
        if (faceAxis.isHorizontal()) {
            alongFirst = faceAxis == Axis.Z;
            // Only shafts above or below flip the axis here; Create's block also flips it for a
            // shaft on either horizontal side across the facing.
            if (shaftAt(level, pos, Direction.UP) || shaftAt(level, pos, Direction.DOWN)) alongFirst = faceAxis == Axis.X;
        } else {
            alongFirst = context.getHorizontalDirection().getAxis() == Axis.X;
            Direction preferred = null;
            for (Direction side : new Direction[] {Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST}) {
                if (!shaftAt(level, pos, side)) continue;
                if (preferred != null && preferred.getAxis() != side.getAxis()) {
                    preferred = null;
                    break;
                }
                preferred = side;
            }
            if (preferred != null) alongFirst = preferred.getAxis() == Axis.X;
        }
        return defaultBlockState().setValue(FACING, facing).setValue(AXIS_ALONG_FIRST_COORDINATE, alongFirst);
    }

    private static boolean shaftAt(BlockGetter level, BlockPos pos, Direction side) {
        BlockPos n = pos.relative(side);
        BlockState s = level.getBlockState(n);
        return s.getBlock() instanceof KineticBlock k && k.hasShaftTowards(level, n, s, side.getOpposite());
    }

    @Override
    public Axis getRotationAxis(BlockState state) {
        Axis facingAxis = state.getValue(FACING).getAxis();
        boolean alongFirst = state.getValue(AXIS_ALONG_FIRST_COORDINATE);
        if (facingAxis == Axis.X) return alongFirst ? Axis.Y : Axis.Z;
        if (facingAxis == Axis.Y) return alongFirst ? Axis.X : Axis.Z;
        return alongFirst ? Axis.X : Axis.Y;
    }
}
