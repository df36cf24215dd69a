// Stand-in for Create's KineticBlock (Create): a block on a rotation axis that shafts connect to.
package com.simibubi.create.content.kinetics.base;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public abstract class KineticBlock extends Block {
    public KineticBlock(BlockBehaviour.Properties properties) { super(properties); }

    public abstract Direction.Axis getRotationAxis(BlockState state);

    public boolean hasShaftTowards(BlockGetter level, BlockPos pos, BlockState state, Direction face) {
        return face.getAxis() == getRotationAxis(state);
    }
}
