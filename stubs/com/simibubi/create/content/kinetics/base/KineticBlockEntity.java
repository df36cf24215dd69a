// Stand-in for Create's KineticBlockEntity (Create): a smart block entity turned by a shaft whose speed the host sets.
package com.simibubi.create.content.kinetics.base;

import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;
import com.simibubi.create.api.stress.BlockStressValues;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import java.text.DecimalFormat;
import java.util.List;
import net.createmod.catnip.lang.LangBuilder;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class KineticBlockEntity extends SmartBlockEntity implements IHaveGoggleInformation {
    protected float speed;

    public KineticBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {}

    public float getSpeed() { return speed; }

    /** Host side: what a connected shaft network does. */
    public void setSpeed(float speed) {
        this.speed = speed;
        notifyUpdate();
    }

    public float calculateStressApplied() { return (float) BlockStressValues.getImpact(getBlockState().getBlock()); }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        tag.putFloat("Speed", speed);
        super.write(tag, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        speed = tag.contains("Speed") ? tag.getFloat("Speed") : 0;
        super.read(tag, registries, clientPacket);
    }

    // Create's rows (English text, Create's lang is not loaded): none without a stress impact
    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        float impact = calculateStressApplied();
        // Create also hides these rows when its stress display is turned off in config; this stub
        // has no such switch.
        if (impact == 0) return false;
        new LangBuilder("create").add(Component.literal("Kinetic Stats:")).forGoggles(tooltip);
        new LangBuilder("create").add(Component.literal("Stress Impact:")).forGoggles(tooltip);
        String total = new DecimalFormat("#.##").format(impact * Math.abs(speed));
        new LangBuilder("create").add(Component.literal(total + "su at current speed")).forGoggles(tooltip, 1);
        return true;
    }
}
