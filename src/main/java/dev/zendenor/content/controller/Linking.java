package dev.zendenor.content.controller;

import dev.zendenor.config.ZendenorConfig;
import dev.zendenor.content.hydraulic.HydraulicLegMountBlockEntity;
import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.sublevel.SubLevel;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Linking rules: ship membership, range, the per-controller cap, and keeping a controller's link set in agreement
 * with each member mount's cached {@code controllerOffset}.
 *
 * <p>A leg's link is stored twice: the controller keeps the membership list, and the mount keeps an offset to its
 * controller. Every change here updates both sides so they stay in step.
 */
public final class Linking {
    private Linking() {}

    public enum Result {
        LINKED("linked"),
        UNLINKED("unlinked"),
        RELINKED("relinked"),
        TOO_FAR("too_far"),
        OTHER_SHIP("other_ship"),
        FULL("full"),
        NOT_A_LEG("not_a_leg"),
        NO_CONTROLLER("no_controller");

        public final String key;

        Result(String key) {
            this.key = key;
        }

        /**
         * Only the three results that changed a link count as success; every refusal returns
         * false.
         */
        public boolean ok() {
            return this == LINKED || this == UNLINKED || this == RELINKED;
        }
    }

    /**
     * count is the controller's link total after the attempt and max is the cap; both are passed
     * as arguments to the translated line.
     */
    public record Outcome(Result result, int count, int max) {
        /** The whole action-bar line for a toggle attempt. */
        public Component message() {
            return Component.translatable(
                "zendenor.link." + result.key,
                count,
                max);
        }
    }

    public static int maxLegs() {
        return ZendenorConfig.value(ZendenorConfig.MAX_LEGS_PER_CONTROLLER);
    }

    public static int range() {
        return ZendenorConfig.value(ZendenorConfig.LINK_RANGE);
    }

    /** The sub-level a position sits in, or {@code null} in static space. */
    @Nullable
    public static SubLevel shipAt(Level level, BlockPos pos) {
        return Sable.HELPER.getContaining(level, Vec3.atCenterOf(pos));
    }

    public static boolean sameShip(Level level, BlockPos a, BlockPos b) {
        // Two positions in static space both give null, so they count as the same ship.
        return shipAt(level, a) == shipAt(level, b);
    }

    /** Radius test against the configured link range. */
    public static boolean inRange(BlockPos a, BlockPos b) {
        double r = range();
        // Squared distances avoid a root. With range 8, a distSqr of up to 64 passes, so the test
        // is inclusive.
        return a.distSqr(b) <= r * r;
    }

    /**
     * Toggle the link between a controller and a leg mount: link when absent, unlink when present. Validates
     * same-ship, range, the cap, and that the target really is a hydraulic leg mount.
     *
     * <p>Linking is one leg to one controller. A mount already on another controller is simply moved, not copied:
     * the old controller drops it first, so no leg is ever listed twice.
     */
    public static Outcome toggle(Level level, BlockPos controllerPos, BlockPos legPos) {
        int max = maxLegs();
        if (!(level.getBlockEntity(controllerPos) instanceof LegControllerBlockEntity controller))
            return new Outcome(Result.NO_CONTROLLER, 0, max);
        if (!(level.getBlockEntity(legPos) instanceof HydraulicLegMountBlockEntity mount))
            return new Outcome(Result.NOT_A_LEG, controller.linkCount(), max);

        BlockPos toLeg = legPos.subtract(controllerPos);
        // Unlinking is tried before the ship, range and cap checks, so an existing link can always
        // be removed, even on a full controller or for a leg now out of range.
        if (controller.hasLink(toLeg)) {
            controller.removeLink(toLeg);
            // The mount's offset is cleared only if it still points here, so a leg already moved
            // to another controller keeps that link.
            if (controllerPos.equals(mount.controllerPos())) mount.setControllerOffset(null);
            return new Outcome(Result.UNLINKED, controller.linkCount(), max);
        }
        if (!sameShip(level, controllerPos, legPos))
            return new Outcome(Result.OTHER_SHIP, controller.linkCount(), max);
        if (!inRange(controllerPos, legPos))
            return new Outcome(Result.TOO_FAR, controller.linkCount(), max);
        // The cap applies to relinks too: a full controller refuses a leg even when it would leave
        // another controller.
        if (controller.linkCount() >= max)
            return new Outcome(Result.FULL, controller.linkCount(), max);

        // A leg already on another controller is dropped from that controller first.
        Result result = Result.LINKED;
        BlockPos oldPos = mount.controllerPos();
        // An old controller that is unloaded or gone is not touched, and the result stays LINKED.
        if (oldPos != null && !oldPos.equals(controllerPos)
            && level.getBlockEntity(oldPos) instanceof LegControllerBlockEntity old) {
            // Controllers store leg minus controller, and mounts store the reverse. A controller
            // at (0,0,0) with a leg at (3,1,0) lists (3,1,0), while the mount holds (-3,-1,0).
            old.removeLink(legPos.subtract(oldPos));
            result = Result.RELINKED;
        }

        controller.addLink(toLeg);
        mount.setControllerOffset(controllerPos.subtract(legPos));
        return new Outcome(result, controller.linkCount(), max);
    }

    /** A mount is being removed: drop the link from its controller's list so the list never holds a ghost. */
    public static void onMountRemoved(Level level, BlockPos legPos, @Nullable BlockPos controllerPos) {
        if (controllerPos != null
            && level.getBlockEntity(controllerPos) instanceof LegControllerBlockEntity c)
            c.removeLink(legPos.subtract(controllerPos));
    }

    /** A controller is being removed: clear every member's cached offset so no mount keeps pointing at a ghost. */
    public static void onControllerRemoved(Level level, BlockPos controllerPos, Iterable<BlockPos> links) {
        for (BlockPos off : links) {
            BlockPos legPos = controllerPos.offset(off);
            // Mounts already pointing at another controller are left alone.
            if (level.getBlockEntity(legPos) instanceof HydraulicLegMountBlockEntity m
                && controllerPos.equals(m.controllerPos())) m.setControllerOffset(null);
        }
    }
}
