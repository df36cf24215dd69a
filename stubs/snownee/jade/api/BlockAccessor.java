// Stand-in for BlockAccessor (Jade): the looked-at block.
package snownee.jade.api;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public record BlockAccessor(Level getLevel, BlockPos getPosition) {
    /**
     * The level is read on each call instead of holding a state captured when the accessor was
     * built.
     */
    public BlockState getBlockState() {
        return getLevel.getBlockState(getPosition);
    }

    public Block getBlock() {
        return getBlockState().getBlock();
    }

    public BlockEntity getBlockEntity() {
        return getLevel.getBlockEntity(getPosition);
    }
}
