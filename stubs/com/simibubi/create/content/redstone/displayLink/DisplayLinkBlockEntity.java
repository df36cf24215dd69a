// Stand-in for Create's DisplayLinkBlockEntity (Create): reads its source block's display source on a timer for its target.
package com.simibubi.create.content.redstone.displayLink;

import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.content.redstone.displayLink.target.DisplayTargetBlock;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class DisplayLinkBlockEntity extends SmartBlockEntity {
    protected BlockPos targetOffset = BlockPos.ZERO;
    protected BlockPos sourceOffset = BlockPos.ZERO;
    public int refreshTicks;
    /** The text the source gave on the last refresh (host/tests read it). */
    public List<MutableComponent> lines = List.of();

    public DisplayLinkBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {}

    public BlockPos getTargetPosition() { return worldPosition.offset(targetOffset); }

    public void target(BlockPos targetPosition) { targetOffset = targetPosition.subtract(worldPosition); }

    public BlockPos getSourcePosition() { return worldPosition.offset(sourceOffset); }

    public void source(BlockPos sourcePosition) { sourceOffset = sourcePosition.subtract(worldPosition); }

    /** The display source registered for the source block, or null. */
    public DisplaySource activeSource() {
        return level == null ? null : DisplaySource.get(level.getBlockState(getSourcePosition()).getBlock());
    }

    @Override
    public void tick() {
        super.tick();
        if (level == null || level.isClientSide || !(level.getBlockState(getTargetPosition()).getBlock() instanceof DisplayTargetBlock target)) return;
        DisplaySource source = activeSource();
        // With no source this stub still counts to 100 and then clears the lines, while Create's
        // link does nothing without a source and also skips refreshing while powered by redstone.
        if (++refreshTicks < (source == null ? 100 : source.getPassiveRefreshTicks())) return;
        refreshTicks = 0;
        // Create's link writes the text to the target block; here it is only kept in lines.
        lines = source == null ? DisplaySource.EMPTY : source.provideText(new DisplayLinkContext(level, this), target.stats);
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        tag.putIntArray("TargetOffset", new int[] {targetOffset.getX(), targetOffset.getY(), targetOffset.getZ()});
        tag.putIntArray("SourceOffset", new int[] {sourceOffset.getX(), sourceOffset.getY(), sourceOffset.getZ()});
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        targetOffset = offset(tag.getIntArray("TargetOffset"));
        sourceOffset = offset(tag.getIntArray("SourceOffset"));
    }

    private static BlockPos offset(int[] a) { return a.length == 3 ? new BlockPos(a[0], a[1], a[2]) : BlockPos.ZERO; }
}
