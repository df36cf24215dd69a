// Stand-in for Create's ValueSettingsBehaviour (Create): a behaviour set through a value-settings board.
package com.simibubi.create.foundation.blockEntity.behaviour;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public interface ValueSettingsBehaviour {
    record ValueSettings(int row, int value) {}

    boolean testHit(Vec3 hit);

    ValueBoxTransform getSlotPositioning();

    ValueSettingsBoard createBoard(Player player, BlockHitResult hitResult);

    void setValueSettings(Player player, ValueSettings valueSetting, boolean ctrlDown);

    ValueSettings getValueSettings();

    default String getClipboardKey() { return "Settings"; }
}
