// Stand-in for Create's WrenchableDirectionalBlock (Create): a FACING block a wrench turns.
package com.simibubi.create.foundation.block;

import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public abstract class WrenchableDirectionalBlock extends DirectionalBlock {
    // clockwise quarter turns about X, Y, Z (Minecraft's Direction.getClockWise(axis))
    private static final Direction[][] TURNS = {
        {Direction.DOWN, Direction.SOUTH, Direction.UP, Direction.NORTH},
        {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST},
        {Direction.DOWN, Direction.WEST, Direction.UP, Direction.EAST}};

    public WrenchableDirectionalBlock(BlockBehaviour.Properties properties) { super(properties); }

    public BlockState getRotatedBlockState(BlockState state, Direction targetedFace) {
        Direction facing = state.getValue(FACING);
        if (facing.getAxis() == targetedFace.getAxis()) return state;
        Direction[] turn = TURNS[targetedFace.getAxis().ordinal()];
        for (int i = 0; i < 4; i++) if (turn[i] == facing) return state.setValue(FACING, turn[(i + 1) % 4]);
        return state;
    }

    /** A wrench click: the same block, turned about the clicked face's axis. */
    public InteractionResult onWrenched(BlockState state, UseOnContext context) {
        context.getLevel().setBlock(context.getClickedPos(), getRotatedBlockState(state, context.getClickedFace()), 3);
        return InteractionResult.SUCCESS;
    }
}
