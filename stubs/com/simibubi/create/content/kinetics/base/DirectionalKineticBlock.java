// Stand-in for Create's DirectionalKineticBlock (Create): a kinetic block with a FACING.
package com.simibubi.create.content.kinetics.base;

import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public abstract class DirectionalKineticBlock extends KineticBlock {
    public static final DirectionProperty FACING = BlockStateProperties.FACING;

    public DirectionalKineticBlock(BlockBehaviour.Properties properties) { super(properties); }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
        super.createBlockStateDefinition(builder);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Facing comes from the look direction alone; Create's block first turns toward a lone
        // neighbouring shaft unless the player sneaks.
        boolean sneak = context.getPlayer() != null && context.getPlayer().isShiftKeyDown();
        var look = context.getNearestLookingDirection();
        return defaultBlockState().setValue(FACING, sneak ? look : look.getOpposite());
    }
}
