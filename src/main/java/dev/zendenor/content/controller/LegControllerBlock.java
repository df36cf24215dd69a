package dev.zendenor.content.controller;

import com.simibubi.create.foundation.block.IBE;

import dev.zendenor.registry.ZendenorBlockEntityTypes;
import dev.ryanhcode.sable.api.block.BlockSubLevelAssemblyListener;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The leg controller block: redstone at its sides is the gear signal, and removing it clears the
 * links of its mounts; a move by ship assembly is recorded for {@link LinkMoves} like the mounts' moves.
 */
public class LegControllerBlock extends Block implements IBE<LegControllerBlockEntity>, BlockSubLevelAssemblyListener {
    public LegControllerBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block block, BlockPos fromPos, boolean moving) {
        super.neighborChanged(state, level, pos, block, fromPos, moving);
        if (!level.isClientSide) withBlockEntityDo(level, pos, LegControllerBlockEntity::updateSignal);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Only a real removal on the server clears the mounts; the block entity is still readable here.
        if (!state.is(newState.getBlock()) && !level.isClientSide && !movedByPiston
            && level.getBlockEntity(pos) instanceof LegControllerBlockEntity be)
            Linking.onControllerRemoved(level, pos, be.links());
        IBE.onRemove(state, level, pos, newState);
    }

    @Override
    public void afterMove(ServerLevel oldLevel, ServerLevel newLevel, BlockState state, BlockPos oldPos, BlockPos newPos) {
        LinkMoves.record(newLevel, oldPos, newPos);
    }

    @Override
    public Class<LegControllerBlockEntity> getBlockEntityClass() {
        return LegControllerBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends LegControllerBlockEntity> getBlockEntityType() {
        return ZendenorBlockEntityTypes.LEG_CONTROLLER.get();
    }
}
