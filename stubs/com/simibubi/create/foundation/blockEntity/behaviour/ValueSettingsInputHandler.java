// Stand-in for Create's ValueSettingsInputHandler (Create): a player's click on a value panel, then a board pick.
package com.simibubi.create.foundation.blockEntity.behaviour;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;

public final class ValueSettingsInputHandler {
    private ValueSettingsInputHandler() {}

    /** Finds the panel the hit lands on and applies board position (row, value); returns that behaviour or null. */
    public static ValueSettingsBehaviour click(Player player, BlockHitResult hit, int row, int value, boolean ctrlDown) {
        if (!(player.level().getBlockEntity(hit.getBlockPos()) instanceof SmartBlockEntity be)) return null;
        for (BlockEntityBehaviour b : be.getAllBehaviours()) {
            if (b instanceof ValueSettingsBehaviour v && v.testHit(hit.getLocation())) {
                v.setValueSettings(player, new ValueSettingsBehaviour.ValueSettings(row, value), ctrlDown);
                return v;
            }
        }
        return null;
    }
}
