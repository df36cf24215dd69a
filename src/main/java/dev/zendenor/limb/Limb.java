package dev.zendenor.limb;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.zendenor.registry.ZendenorDataComponents;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * A leg's "limb": the swappable part that sets the leg's reach and spring behaviour.
 *
 * @param reach       maximum leg distance (blocks).
 * @param nominalRest resting distance.
 * @param minRest     lower clamp for the rest distance.
 * @param stiffness   spring stiffness.
 */
public record Limb(float reach, float nominalRest, float minRest, float stiffness) {

    /** Hard cap on leg reach. */
    public static final float MAX_REACH = 16f;

    /**
     * Loading rejects values outside these ranges. The constructor clamps them again, and
     * stiffness has no upper bound there, only this codec cap of 100.
     */
    public static final Codec<Limb> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.floatRange(0.25f, MAX_REACH).fieldOf("reach").forGetter(Limb::reach),
            Codec.floatRange(0.1f, MAX_REACH).fieldOf("nominal_rest").forGetter(Limb::nominalRest),
            Codec.floatRange(0.05f, MAX_REACH).fieldOf("min_rest").forGetter(Limb::minRest),
            Codec.floatRange(0.05f, 100f).fieldOf("stiffness").forGetter(Limb::stiffness)
    ).apply(i, Limb::new));

    /**
     * Raw floats go over the wire, but decoding goes through Limb::new, so received values are
     * clamped by the compact constructor too.
     */
    public static final StreamCodec<ByteBuf, Limb> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.FLOAT, Limb::reach,
            ByteBufCodecs.FLOAT, Limb::nominalRest,
            ByteBufCodecs.FLOAT, Limb::minRest,
            ByteBufCodecs.FLOAT, Limb::stiffness,
            Limb::new);

    // --- built-in presets ---
    public static final Limb SHORT = new Limb(3.0f, 2.0f, 0.7f, 1.0f);
    public static final Limb LONG = new Limb(4.5f, 3.0f, 1.0f, 1.0f);
    public static final Limb HEAVY = new Limb(3.5f, 2.3f, 0.8f, 2.0f);

    public Limb {
        // Clamp the field values so a limb is always coherent regardless of
        // how it was constructed: minRest <= nominalRest <= reach.
        reach = Math.max(0.25f, Math.min(MAX_REACH, reach));
        // Reach is clamped first so this bound uses the capped reach. For example, reach 20
        // becomes 16 before minRest is checked against it.
        minRest = Math.max(0.05f, Math.min(reach, minRest));
        // This is clamped after minRest so it always lands in [minRest, reach]. For example,
        // Limb(3.0, 0.5, 0.7, 1) keeps nominalRest at 0.7.
        nominalRest = Math.max(minRest, Math.min(reach, nominalRest));
        stiffness = Math.max(0.05f, stiffness);
    }

    /**
     * Pull a {@link Limb} from a stack, or null if the stack is empty or carries no limb component.
     */
    @Nullable
    public static Limb of(ItemStack stack) {
        // An empty stack yields null without a component lookup.
        return stack.isEmpty() ? null : stack.get(ZendenorDataComponents.LIMB.get());
    }

    public static boolean isLimb(ItemStack stack) {
        return of(stack) != null;
    }

    /**
     * Clamp a rest distance into this limb's range [minRest, reach].
     */
    public double clampRest(double desired) {
        // For SHORT, clampRest(5) gives 3.0 and clampRest(0.2) gives 0.7.
        return Math.max(minRest, Math.min(reach, desired));
    }
}
