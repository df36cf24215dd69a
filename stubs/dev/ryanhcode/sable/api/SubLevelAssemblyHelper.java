// Stand-in for Sable's assembly helper (Sable): moves blocks with their block entity data, as ship assembly does.
package dev.ryanhcode.sable.api;

import dev.ryanhcode.sable.api.block.BlockSubLevelAssemblyListener;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import org.spongepowered.asm.mixin.transformer.StandInMixins;

public final class SubLevelAssemblyHelper {
    private static final int FLAGS = 2 | 16 | 64; // clients, known shape, moved: no drops, no neighbour updates

    /** Where each moved block goes. */
    public interface AssemblyTransform {
        BlockPos apply(BlockPos pos);

        ServerLevel getLevel();

        /** Translation by an offset into a level. */
        static AssemblyTransform offset(ServerLevel level, BlockPos by) {
            return new AssemblyTransform() {
                public BlockPos apply(BlockPos pos) {
                    return pos.offset(by);
                }

                public ServerLevel getLevel() {
                    return level;
                }
            };
        }
    }

    private SubLevelAssemblyHelper() {
    }

    private record Moved(BlockPos from, BlockPos to, BlockState state, BlockEntity old, CompoundTag data) {
    }

    public static void moveBlocks(ServerLevel level, AssemblyTransform transform, Iterable<BlockPos> blocks) {
        StandInMixins.run(SubLevelAssemblyHelper.class, "moveBlocks", "HEAD", level, transform, blocks);
        HolderLookup.Provider reg = HolderLookup.Provider.EMPTY;
        ServerLevel dest = transform.getLevel();
        List<Moved> moved = new ArrayList<>();
        for (BlockPos p : blocks) {
            BlockPos from = p.immutable();
            BlockEntity be = level.getBlockEntity(from);
            moved.add(new Moved(from, transform.apply(from).immutable(), level.getBlockState(from), be,
                    be == null ? null : be.saveWithoutMetadata(reg)));
        }
        for (Moved m : moved) {
            level.removeBlockEntity(m.from);
            level.setBlock(m.from, Blocks.AIR.defaultBlockState(), FLAGS);
        }
        for (Moved m : moved) {
            dest.setBlock(m.to, m.state, FLAGS & ~2);
            if (m.old != null) {
                BlockEntity be = m.old.getType().create(m.to, m.state);
                be.loadWithComponents(m.data, reg);
                dest.setBlockEntity(be);
            }
            dest.sendBlockUpdated(m.to, m.state, m.state, 2);
        }
        for (Moved m : moved) {
            if (m.state.getBlock() instanceof BlockSubLevelAssemblyListener l) l.afterMove(level, dest, m.state, m.from, m.to);
        }
        StandInMixins.run(SubLevelAssemblyHelper.class, "moveBlocks", "TAIL", level, transform, blocks);
    }
}
