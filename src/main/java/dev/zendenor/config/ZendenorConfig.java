/*
 * Declares and builds the NeoForge config spec for leg springs and foot grip, leveling, and
 * hydraulic legs and controllers, and exposes each entry as a static value handle. The static
 * block fills the handles in three pushed sections and then builds SPEC. Other code reads a handle
 * through value(), which returns the declared default until the spec has been loaded.
 */
package dev.zendenor.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Tuning values for Legs, leveling and Hydraulic Legs. */
public final class ZendenorConfig {
    /**
     * Assigned last in the static block, so it holds every entry defined before build().
     */
    public static final ModConfigSpec SPEC;
    private ZendenorConfig() {}

    // leg
    public static final ModConfigSpec.DoubleValue REST_SAG;
    /**
     * Each handle is a static final field, so Java requires the static block below to assign it
     * exactly once.
     */
    public static final ModConfigSpec.DoubleValue SIMPLE_DAMPING_RATIO;
    public static final ModConfigSpec.DoubleValue GRIP_FRICTION;
    public static final ModConfigSpec.DoubleValue GRIP_OMEGA;

    // leveling
    public static final ModConfigSpec.DoubleValue LEVEL_GAIN;
    public static final ModConfigSpec.DoubleValue LOAD_GAIN;
    public static final ModConfigSpec.DoubleValue RIDE_GAIN;
    public static final ModConfigSpec.DoubleValue OFFLOAD_GAIN;
    public static final ModConfigSpec.DoubleValue MAX_REST_RATE;
    public static final ModConfigSpec.DoubleValue CROUCH_RATE;
    public static final ModConfigSpec.DoubleValue ANTI_ROLL;
    public static final ModConfigSpec.DoubleValue ANTI_ROLL_DAMP;

    // hydraulic
    public static final ModConfigSpec.IntValue MAX_LEGS_PER_CONTROLLER;
    public static final ModConfigSpec.IntValue LINK_RANGE;
    public static final ModConfigSpec.DoubleValue HYDRAULIC_STRESS;
    public static final ModConfigSpec.DoubleValue STROKE_RPM_SECONDS;
    public static final ModConfigSpec.DoubleValue SOFTEN_RATE;

    static {
        // Each push opens a section of the config file that the matching pop closes, and entries
        // defined between them land in that section, so the push and pop calls must stay paired.
        var b = new ModConfigSpec.Builder();
        b.comment("Leg springs and Foot grip").push("leg");
        // defineInRange takes the default and then the inclusive bounds, so restSag starts at 0.5
        // and is held between 0.05 and 2.0.
        REST_SAG = b.comment("How far a Limb with Stiffness x1 compresses under its full share of the Ship's weight, in blocks.")
            .defineInRange("restSag", 0.5, 0.05, 2.0);
        SIMPLE_DAMPING_RATIO = b.comment("Damping ratio of Simple Legs (1 = critical).")
            .defineInRange("simpleDampingRatio", 0.8, 0.05, 3.0);
        GRIP_FRICTION = b.comment("Foot grip friction coefficient (tangential force cap = friction x normal force).")
            .defineInRange("gripFriction", 1.2, 0.0, 5.0);
        GRIP_OMEGA = b.comment("Foot grip anchor spring frequency, rad/s.")
            .defineInRange("gripOmega", 8.0, 0.0, 50.0);
        b.pop();

        // Every leveling gain and rate accepts 0.0 as its lowest value, except maxRestRate, which
        // stays at 0.05 or more.
        b.comment("Leveling (runs once per Ship per tick)").push("leveling");
        LEVEL_GAIN = b.comment("Slow length correction: rest rate per block of tilt displacement.")
            .defineInRange("levelGain", 0.4, 0.0, 5.0);
        LOAD_GAIN = b.comment("Load term gain (evens the twist between diagonal Legs).")
            .defineInRange("loadGain", 1.0, 0.0, 5.0);
        RIDE_GAIN = b.comment("Ride height term gain.")
            .defineInRange("rideGain", 0.3, 0.0, 5.0);
        OFFLOAD_GAIN = b.comment("Moves anti-roll work into leg lengths so flat ground ends level.")
            .defineInRange("offloadGain", 1.0, 0.0, 5.0);
        MAX_REST_RATE = b.comment("Maximum rest length change, blocks per second.")
            .defineInRange("maxRestRate", 0.5, 0.05, 5.0);
        CROUCH_RATE = b.comment("Crouch speed of grounded Legs while a Foot is searching for Ground, blocks per second.")
            .defineInRange("crouchRate", 3.0, 0.0, 20.0);
        ANTI_ROLL = b.comment("Anti-roll stiffness, in units of Ship weight x 3 blocks per radian.")
            .defineInRange("antiRoll", 6.0, 0.0, 50.0);
        ANTI_ROLL_DAMP = b.comment("Anti-roll damping time constant, seconds.")
            .defineInRange("antiRollDamp", 0.04, 0.0, 1.0);
        b.pop();

        b.comment("Hydraulic Legs and Leg Controllers").push("hydraulic");
        // Integer entries use IntValue, and the lower bound of 1 keeps both the leg count and the
        // link range from being set to zero.
        MAX_LEGS_PER_CONTROLLER = b.comment("Most Legs one Leg Controller can Link.")
            .defineInRange("maxLegsPerController", 8, 1, 64);
        LINK_RANGE = b.comment("Longest Link between a Leg Controller and a Leg, in blocks.")
            .defineInRange("linkRange", 16, 1, 64);
        HYDRAULIC_STRESS = b.comment("Stress impact of a Hydraulic Leg Mount, SU per RPM. Applies after a restart.")
            .defineInRange("hydraulicStressImpact", 4.0, 0.0, 64.0);
        // With the default of 64, a stroke at 16 RPM takes 64 / 16 = 4 seconds.
        STROKE_RPM_SECONDS = b.comment("Seconds a full-Reach stroke (e.g. a Gear Up fold) takes at 1 RPM; at 16 RPM it takes this / 16.")
            .defineInRange("strokeRpmSeconds", 64.0, 1.0, 10000.0);
        SOFTEN_RATE = b.comment("How fast Softening follows power loss or a top redstone change, full range per second.")
            .defineInRange("softenRate", 2.0, 0.1, 100.0);
        b.pop();

        // The spec is built only after the last pop, because entries defined after build() would
        // not be part of SPEC.
        SPEC = b.build();
    }

    public static double value(ModConfigSpec.DoubleValue v) {
        // The file value is not available before loading, so the declared default is returned
        // until then. After loading, the value read from the file is returned, kept within its
        // defined range.
        return SPEC.isLoaded() ? v.get() : v.getDefault();
    }
    /**
     * The same loaded-or-default fallback, for integer entries.
     */
    public static int value(ModConfigSpec.IntValue v) {
        return SPEC.isLoaded() ? v.get() : v.getDefault();
    }
}
