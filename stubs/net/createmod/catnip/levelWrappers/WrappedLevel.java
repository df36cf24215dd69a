// Stand-in for catnip's WrappedLevel (catnip): a level that reads through to another level.
package net.createmod.catnip.levelWrappers;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Only these reads forward here; catnip's wrapper also forwards setBlock.
 */
public class WrappedLevel extends Level {
    protected final Level level;

    public WrappedLevel(Level level) {
        super(level.isClientSide);
        this.level = level;
    }

    public Level getLevel() { return level; }

    @Override
    public BlockState getBlockState(BlockPos pos) { return level.getBlockState(pos); }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) { return level.getBlockEntity(pos); }
}
