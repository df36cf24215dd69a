/*
 * Builds the chat components shown for a Leg Mount and a Leg Controller: multi-row goggle
 * tooltips, multi-row Display Link text, and single-line Display Link summaries. Each builder
 * reads status from the host's Limb and Leg, or from the controller block entity. Numbers are
 * turned into text by the shared helpers, so distances and percentages read the same in every
 * output. Goggle rows are colored through line() and flag(), while Display Link text is left
 * unstyled.
 */
package dev.zendenor.content;

import dev.zendenor.content.controller.LegControllerBlockEntity;
import dev.zendenor.content.controller.Linking;
import dev.zendenor.content.hydraulic.HydraulicLegMountBlockEntity;
import dev.zendenor.leg.Leg;
import dev.zendenor.leg.LegHost;
import dev.zendenor.limb.Limb;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * Goggle readouts and Display Link text for the Leg Mount and the Leg Controller.
 * Goggle rows use a gray label with the values in aqua.
 */
public final class LegStatusText {
    /**
     * The label color is applied to a whole row, and VALUE, set on each inserted argument,
     * overrides it for the values.
     */
    private static final ChatFormatting LABEL = ChatFormatting.GRAY;
    private static final ChatFormatting VALUE = ChatFormatting.AQUA;
    private static final ChatFormatting GOOD = ChatFormatting.GREEN;
    private static final ChatFormatting WARN = ChatFormatting.GOLD;
    private static final ChatFormatting BAD = ChatFormatting.RED;

    private LegStatusText() {}

    /** A distance, with the unit key from the lang file. */
    public static MutableComponent blocks(double v) {
        return Component.translatable("zendenor.unit.blocks", num(v));
    }

    /**
     * Locale.ROOT keeps a dot as the decimal separator in every client language. The format gives
     * one decimal with half-up rounding, so 1.25 prints as "1.3" and 2 prints as "2.0".
     */
    public static String num(double v) {
        return String.format(Locale.ROOT, "%.1f", v);
    }

    /**
     * Takes a fraction from 0 to 1, so 0.456 becomes 46 after Math.round.
     */
    public static MutableComponent percent(double fraction) {
        return Component.translatable("zendenor.unit.percent", Math.round(fraction * 100));
    }

    /** The configured ride height, zero or less naming the automatic setting. */
    public static MutableComponent rideHeight(int tenths) {
        // The setting counts tenths of a block, so 15 shows as 1.5 blocks.
        return tenths <= 0 ? Component.translatable("zendenor.ride_height.auto")
            : blocks(tenths / 10.0);
    }

    /** Where the Legs are told to stand. */
    public static MutableComponent gear(boolean up) {
        return Component.translatable(up ? "zendenor.controller.gear_up" : "zendenor.controller.gear_down");
    }

    private static MutableComponent line(String key, Object... args) {
        // A Component is copied before it is styled, which leaves the caller's instance unchanged.
        // Any other argument becomes literal text through String.valueOf, so the number 3 prints
        // as "3".
        Object[] styled = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            styled[i] = args[i] instanceof Component c
                ? c.copy().withStyle(VALUE)
                : Component.literal(String.valueOf(args[i])).withStyle(VALUE);
        }
        // The argument styles are set explicitly, so they take precedence over the gray inherited
        // from the translatable parent.
        return Component.translatable(key, styled).withStyle(LABEL);
    }

    private static MutableComponent flag(String key, ChatFormatting color) {
        return Component.translatable(key).withStyle(color);
    }

    /** The Leg Mount goggle rows. */
    public static List<MutableComponent> mount(LegHost host) {
        List<MutableComponent> out = new ArrayList<>();
        Limb limb = host.limb();
        // Without a Limb the warning is the only row, and none of the Leg readouts below are
        // built.
        if (limb == null) {
            out.add(flag("zendenor.message.no_limb", WARN));
            return out;
        }
        Leg leg = host.leg();
        HydraulicLegMountBlockEntity hydraulic = host instanceof HydraulicLegMountBlockEntity h ? h : null;
        out.add(line("zendenor.status.limb", host.limbSlot().stack().getHoverName()));
        // A NaN reach is replaced by the Limb's full reach, so both numbers then show the full
        // reach instead of NaN.
        float reach = leg.statusReach();
        out.add(line("zendenor.status.reach",
            num(Float.isNaN(reach) ? limb.reach() : reach), num(limb.reach())));
        if (!leg.isFoot()) {
            out.add(flag("zendenor.status.bumper", LABEL));
        }
        // Only one of these status rows is added, checked in order: off ship, then an unlinked
        // hydraulic mount, then a folded one, and only then the grounded load or the searching
        // notice.
        if (!leg.isOnShip()) {
            out.add(flag("zendenor.status.off_ship", WARN));
        } else if (hydraulic != null && !hydraulic.isLinked()) {
            out.add(flag("zendenor.status.not_linked", BAD));
        } else if (hydraulic != null && hydraulic.isGearUp()) {
            out.add(flag("zendenor.status.folded", LABEL));
        } else {
            out.add(leg.statusGrounded()
                ? line("zendenor.status.load", percent(leg.statusLoad()))
                : flag("zendenor.status.searching", LABEL));
        }
        // The overreach warning is checked separately from the status chain above, so it can
        // appear together with any status row.
        if (leg.statusOverreach()) {
            out.add(flag("zendenor.status.overreach", WARN));
        }
        if (hydraulic != null) {
            // A hydraulic mount shows its adjustable stiffness scale as a percent beside the
            // Limb's own stiffness, while a plain mount reports fixed values in the else branch.
            out.add(line("zendenor.status.stiffness",
                percent(host.legSettings().stiffnessScale()), trim(limb.stiffness())));
            out.add(line("zendenor.status.damping", num(host.legSettings().dampingRatio())));
            if (!hydraulic.isPowered()) {
                out.add(flag("zendenor.status.no_power", BAD));
            } else {
                // Math.abs drops the sign of the speed, so either rotation direction shows as the
                // same positive RPM.
                out.add(line("zendenor.status.power", Math.round(Math.abs(hydraulic.getSpeed()))));
                // The 0.005 threshold matches the rounding in percent(): any softening above it
                // shows as at least 1%, so 0.006 becomes 1%. The row therefore reads 0% only when
                // a top redstone signal is present.
                if (hydraulic.softening() > 0.005 || hydraulic.topSignal() > 0) {
                    out.add(line("zendenor.status.softening",
                        percent(hydraulic.softening()), hydraulic.topSignal()));
                }
            }
            if (hydraulic.isLinked()) {
                out.add(flag("zendenor.status.linked", GOOD));
            }
        } else {
            out.add(line("zendenor.status.stiffness_fixed", trim(limb.stiffness())));
            out.add(line("zendenor.status.damping_fixed", num(host.legSettings().dampingRatio())));
            out.add(line("zendenor.status.ride_height_fixed", blocks(limb.nominalRest())));
        }
        return out;
    }

    /** The Leg Controller goggle rows. */
    public static List<MutableComponent> controller(LegControllerBlockEntity be) {
        List<MutableComponent> out = new ArrayList<>();
        out.add(line("zendenor.status.legs", be.linkCount(), Linking.maxLegs()));
        // The grounded row is skipped when nothing is linked, and the no_legs warning at the end
        // takes its place.
        if (be.linkCount() > 0) {
            out.add(line("zendenor.status.grounded", be.groundedCount(), be.linkCount()));
        }
        out.add(line("zendenor.status.ride_height", rideHeight(be.rideHeightSetting())));
        out.add(line("zendenor.status.gear", gear(be.isGearUp())));
        if (be.hasConflict()) {
            out.add(flag("zendenor.controller.conflict", WARN));
        }
        if (be.hasOverreach()) {
            out.add(flag("zendenor.status.overreach", WARN));
        }
        if (be.linkCount() == 0) {
            out.add(flag("zendenor.status.no_legs", WARN));
        }
        return out;
    }

    /** The Display Link text for the Controller: ride height, grounded Legs, gear and overreach. */
    public static List<MutableComponent> controllerDisplay(LegControllerBlockEntity be) {
        List<MutableComponent> out = new ArrayList<>();
        // Unlike the goggle rows, the Display Link lines carry no color and always include the
        // grounded count, even when it is 0 of 0.
        out.add(Component.translatable("zendenor.display.ride_height",
            rideHeight(be.rideHeightSetting())));
        out.add(Component.translatable("zendenor.display.grounded",
            be.groundedCount(), be.linkCount()));
        out.add(gear(be.isGearUp()));
        if (be.hasOverreach()) {
            out.add(Component.translatable("zendenor.display.overreach"));
        }
        return out;
    }

    /** The Display Link text for the Mount: reach, load and overreach. */
    public static List<MutableComponent> mountDisplay(LegHost host) {
        List<MutableComponent> out = new ArrayList<>();
        Limb limb = host.limb();
        if (limb == null) {
            out.add(Component.translatable("zendenor.message.no_limb"));
            return out;
        }
        Leg leg = host.leg();
        float reach = leg.statusReach();
        out.add(Component.translatable("zendenor.display.reach",
            num(Float.isNaN(reach) ? limb.reach() : reach), num(limb.reach())));
        // A Leg that is not grounded reports 0% load here, rather than the searching notice used
        // in the goggle rows.
        out.add(Component.translatable("zendenor.display.load",
            percent(leg.statusGrounded() ? leg.statusLoad() : 0)));
        if (leg.statusOverreach()) {
            out.add(Component.translatable("zendenor.display.overreach"));
        }
        return out;
    }

    /**
     * Packs the controller status into one translatable line, with its arguments in this order:
     * ride height, grounded count, link count, gear.
     */
    public static MutableComponent controllerLine(LegControllerBlockEntity be) {
        MutableComponent c = Component.translatable("zendenor.display.controller",
            rideHeight(be.rideHeightSetting()), be.groundedCount(), be.linkCount(), gear(be.isGearUp()));
        if (be.hasOverreach()) {
            // Overreach is appended after a " | " separator only when it is present, so otherwise
            // the line keeps its base form.
            c.append(" | ").append(Component.translatable("zendenor.display.overreach"));
        }
        return c;
    }

    /**
     * The same single-line form for a mount, where a missing Limb yields only the no_limb message.
     */
    public static MutableComponent mountLine(LegHost host) {
        Limb limb = host.limb();
        if (limb == null) return Component.translatable("zendenor.message.no_limb");
        Leg leg = host.leg();
        float reach = leg.statusReach();
        MutableComponent c = Component.translatable("zendenor.display.mount",
            num(Float.isNaN(reach) ? limb.reach() : reach),
            num(limb.reach()), percent(leg.statusGrounded() ? leg.statusLoad() : 0));
        if (leg.statusOverreach()) {
            c.append(" | ").append(Component.translatable("zendenor.display.overreach"));
        }
        return c;
    }

    /**
     * Whole numbers print without a decimal, so 3.0 prints as "3" and 2.5 prints as "2.5".
     */
    private static String trim(float v) {
        return v == Math.rint(v) ? String.valueOf((int) v) : String.format(Locale.ROOT, "%.1f", v);
    }
}
