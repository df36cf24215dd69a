/*
 * Adapts Create's scroll value behaviour so that an integer scroll position maps to a scaled
 * stored number with any lower bound. The value field holds scroll steps; stored() multiplies it
 * by unit for saving, and read() divides and rounds back. The value board counts from 0 to max
 * minus min, so getValueSettings, setValueSettings and the board formatter each shift by the
 * minimum recorded in between().
 */
package dev.zendenor.content;

import com.google.common.collect.ImmutableList;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueBoxTransform;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueSettingsBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueSettingsBoard;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueSettingsFormatter;
import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollValueBehaviour;

import java.util.function.IntFunction;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/** Integer scroll board whose saved value is the scroll value multiplied by unit; range is in raw units. */
public class SettingScroll extends ScrollValueBehaviour {
    /**
     * Supplied per instance and returned by getType, rather than taken from one shared static
     * type.
     */
    private final BehaviourType<?> type;
    private final int netId;
    /**
     * Name of an optional sub-tag. When it is null, the setting is written at the top level of the
     * block entity tag.
     */
    @Nullable
    private final String group;
    private final String key;
    /**
     * The scale between scroll steps and the stored value: unit 0.1 with value 15 stores 1.5.
     */
    private final double unit;
    private final IntFunction<Component> display;
    private final Component boardTitle;
    private final Component row;
    /**
     * Set only through between(), and 0 until that is called.
     */
    private int minValue;

    public SettingScroll(BehaviourType<?> type, int netId, @Nullable String group, String key, double unit,
                         Component label, Component boardTitle, Component row, SmartBlockEntity be,
                         ValueBoxTransform slot, IntFunction<Component> display) {
        super(label, be, slot);
        this.boardTitle = boardTitle;
        this.row = row;
        this.type = type;
        this.netId = netId;
        this.group = group;
        this.key = key;
        this.unit = unit;
        this.display = display;
        // the value box shows the same text as the board
        withFormatter(v -> display.apply(v).getString());
    }

    public double stored() {
        return value * unit;
    }

    @Override
    public BehaviourType<?> getType() {
        return type;
    }

    public int netId() {
        return netId;
    }

    @Override
    public String getClipboardKey() {
        return key;
    }

    @Override
    public void write(CompoundTag nbt, HolderLookup.Provider registries, boolean clientPacket) {
        // getCompound returns the existing sub-tag or a new empty one. Putting it back makes
        // settings that share a group collect in one sub-tag.
        CompoundTag target = nbt;
        if (group != null) {
            target = nbt.getCompound(group);
            nbt.put(group, target);
        }
        target.putDouble(key, stored());
    }

    @Override
    public void read(CompoundTag nbt, HolderLookup.Provider registries, boolean clientPacket) {
        CompoundTag source = group == null ? nbt : nbt.getCompound(group);
        // A missing key leaves the current value untouched.
        if (!source.contains(key)) {
            return;
        }
        // A stored 1.54 with unit 0.1 gives 15.4, which rounds to 15 and is then clamped into the
        // range from min to max.
        value = Math.max(min(), Math.min(max, (int) Math.round(source.getDouble(key) / unit)));
    }

    // lower bound as last set through between(); the board counts from it
    private int min() {
        return minValue;
    }

    public int max() {
        return max;
    }

    @Override
    public ScrollValueBehaviour between(int min, int max) {
        // The minimum is recorded before calling the base method, because the board,
        // getValueSettings and read() all offset by it.
        minValue = min;
        return super.between(min, max);
    }

    @Override
    public ValueSettingsBoard createBoard(Player player, BlockHitResult hitResult) {
        // The third argument is the step between board marks: a span of 30 gives 30 / 7 = 4, and
        // spans under 7 fall back to 1.
        int span = max - min();
        return new ValueSettingsBoard(boardTitle, span, Math.max(1, span / 7),
            ImmutableList.of(row),
            new ValueSettingsFormatter(v -> display.apply(v.value() + min()).copy()));
    }

    @Override
    public ValueSettingsBehaviour.ValueSettings getValueSettings() {
        // Board positions count from 0, so a value equal to min maps to position 0.
        return new ValueSettingsBehaviour.ValueSettings(0, value - min());
    }

    @Override
    public void setValueSettings(Player player, ValueSettingsBehaviour.ValueSettings settings, boolean ctrlDown) {
        // The feedback sound plays only when the chosen position differs from the current one.
        if (!settings.equals(getValueSettings())) {
            playFeedbackSound(this);
        }
        setValue(settings.value() + min());
    }
}
