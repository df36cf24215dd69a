// Stand-in for Create's BlockEntityBehaviour (Create): a ticking, saved part of a smart block entity.
package com.simibubi.create.foundation.blockEntity.behaviour;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public abstract class BlockEntityBehaviour {
    public SmartBlockEntity blockEntity;
    private int lazyTickCounter = 10;

    public BlockEntityBehaviour(SmartBlockEntity be) { blockEntity = be; }

    public abstract BehaviourType<?> getType();

    public void initialize() {}

    public void tick() {
        if (lazyTickCounter-- <= 0) {
            // The lazy period is fixed at 10 ticks here. Create's behaviour keeps it in a rate
            // field that setLazyTickRate can change.
            lazyTickCounter = 10;
            lazyTick();
        }
    }

    public void lazyTick() {}

    public void unload() {}

    public void write(CompoundTag nbt, HolderLookup.Provider registries, boolean clientPacket) {}

    public void read(CompoundTag nbt, HolderLookup.Provider registries, boolean clientPacket) {}

    public BlockPos getPos() { return blockEntity.getBlockPos(); }

    public Level getWorld() { return blockEntity.getLevel(); }
}
