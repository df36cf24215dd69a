/*
 * Keeps a list of linked leg mounts as offsets from this block and tracks their status on the
 * server. Every lazy tick it drops links whose mount has stopped pointing back, and counts the
 * grounded and overreaching legs. It also scans the shared set of loaded controllers for
 * ride-height conflicts and fits the ride-height ceiling to the longest linked leg's reach. It
 * pushes changes to clients through sendData. Saves always carry the links, while client packets
 * also carry the status flags and the current ceiling. Gear-up follows the redstone signal, which
 * is polled every tick until the first read succeeds.
 */
package dev.zendenor.content.controller;

import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import dev.zendenor.content.LegStatusText;
import dev.zendenor.content.SettingScroll;
import dev.zendenor.content.SideSlot;
import dev.zendenor.content.hydraulic.HydraulicLegMountBlockEntity;
import dev.zendenor.limb.Limb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;

import net.createmod.catnip.lang.LangBuilder;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class LegControllerBlockEntity extends SmartBlockEntity implements IHaveGoggleInformation {

    public static final BehaviourType<SettingScroll> RIDE_HEIGHT = new BehaviourType<>("zendenor_ride_height");

    public static final String NBT_CONFLICT = "Conflict";
    public static final String NBT_GEAR_UP = "GearUp";
    public static final String NBT_GROUNDED = "Grounded";
    /** Set when any linked leg reports overreach. */
    public static final String NBT_OVERREACH = "Overreach";
    public static final String NBT_RIDE_HEIGHT_MAX = "RideHeightMax";

    // Default ride-height ceiling, used when the linked legs report no reach.
    public static final int RIDE_HEIGHT_MAX_TENTHS = 60;
    // Hard ceiling of the ride height, whatever the legs' reach.
    static final int RIDE_HEIGHT_LIMIT_TENTHS = Math.round(Limb.MAX_REACH * 10.0f);

    /**
     * A loaded leg must fail this many lazy checks in a row before its link is dropped; a
     * successful check resets the count.
     */
    static final int PRUNE_AFTER_CHECKS = 4;

    /** Loaded server-side controllers, scanned for ride-height conflicts. */
    private static final Set<LegControllerBlockEntity> LOADED =
            Collections.newSetFromMap(new WeakHashMap<>());

    /**
     * Offsets from worldPosition to each leg mount, not world positions, so the list stays valid
     * if the pair moves together; addLink keeps entries unique and in insertion order.
     */
    private final List<BlockPos> links = new ArrayList<>();

    /** Consecutive lazy ticks each link has been missing. Not persisted. */
    private final Map<BlockPos, Integer> missing = new HashMap<>();

    /**
     * Null until addBehaviours runs, which is why the accessors below check for null.
     */
    private SettingScroll rideHeight;
    private boolean gearUp;
    /**
     * Not saved, so after every load tick() reads the signal again before gearUp is trusted.
     */
    private boolean signalKnown;

    private boolean conflict;
    /**
     * Number of linked legs that reported grounded at the last lazy tick.
     */
    private int grounded;
    private boolean overreach;

    public LegControllerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
        // Runs lazyTick every 10 ticks; pruning, status and ceiling refresh all happen at that
        // rate.
        setLazyTickRate(10);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        rideHeight = new SettingScroll(RIDE_HEIGHT, 10, null, "RideHeight", 1.0 / 10.0,
                Component.translatable("zendenor.value.ride_height"),
                Component.translatable("zendenor.value.ride_height.board"),
                Component.translatable("zendenor.value.ride_height"), this,
                new SideSlot(
                        (state, side) -> side == Direction.UP,
                        8.0,
                        0.5f),
                LegStatusText::rideHeight);
        // Starts at the hard limit; the first server lazy tick narrows it through
        // updateRideHeightCap.
        rideHeight.between(0, RIDE_HEIGHT_LIMIT_TENTHS);
        rideHeight.value = 0;
        behaviours.add(rideHeight);
    }

    /* Ride height; the setting is in tenths of a block. */

    public double rideHeight() {
        // Returns 0 before the behaviour exists.
        return rideHeight == null ? 0.0 : rideHeight.stored();
    }

    public int rideHeightSetting() {
        return rideHeight == null ? 0 : rideHeight.getValue();
    }

    /**
     * Ignored silently while the behaviour has not been created.
     */
    public void setRideHeightSetting(int tenths) {
        if (rideHeight != null) rideHeight.setValue(tenths);
    }

    /* Status, synced to clients. */

    public boolean isGearUp() { return gearUp; }
    public boolean hasConflict() { return conflict; }
    public int groundedCount() { return grounded; }
    public boolean hasOverreach() { return overreach; }
    public List<BlockPos> links() { return Collections.unmodifiableList(links); }
    public int linkCount() { return links.size(); }
    public boolean hasLink(BlockPos offset) { return links.contains(offset); }

    void addLink(BlockPos offset) {
        // Duplicates are ignored; the stored copy is immutable so a mutable caller position can't
        // change the list later.
        if (links.contains(offset)) return;
        links.add(offset.immutable());
        notifyUpdate();
    }

    /** Replace the whole list in one write; used by `LinkMoves`. */
    void replaceLinks(List<BlockPos> offsets) {
        // Skips the resync when nothing changed; missing is cleared because old offsets no longer
        // describe the same legs.
        if (links.equals(offsets)) return;
        links.clear();
        links.addAll(offsets);
        missing.clear();
        notifyUpdate();
    }

    void removeLink(BlockPos offset) {
        // Always clears the miss count, but only syncs when the link was actually present.
        missing.remove(offset);
        if (links.remove(offset)) notifyUpdate();
    }

    /** Refresh the gear-up signal. */
    public void updateSignal() {
        if (level == null) return;
        // Any redstone power reaching this block means gear up.
        boolean up = level.hasNeighborSignal(worldPosition);
        signalKnown = true;
        if (up != gearUp) {
            gearUp = up;
            notifyUpdate();
        }
    }

    @Override
    public void initialize() {
        super.initialize();
        // Only server instances join LOADED, so conflict scans never see client copies.
        if (level != null && !level.isClientSide) synchronized (LOADED) {
            LOADED.add(this);
        }
    }

    @Override
    public void invalidate() {
        super.invalidate();
        synchronized (LOADED) { LOADED.remove(this); }
    }

    @Override
    public void tick() {
        super.tick();
        // Probe the signal every tick until the first read has landed.
        if (level != null && !level.isClientSide && !signalKnown) updateSignal();
    }

    @Override
    public void lazyTick() {
        super.lazyTick();
        if (level == null || level.isClientSide) return;
        // Pruning first means links dropped this tick are not counted below.
        pruneLinks();
        boolean conflictNow = computeConflict();
        int groundedNow = 0;
        boolean overreachNow = false;
        for (BlockPos off : links) {
            // A mount counts only while it still names this controller; one relinked elsewhere is
            // ignored until pruning removes it.
            if (level.getBlockEntity(worldPosition.offset(off))
                            instanceof HydraulicLegMountBlockEntity m
                    && worldPosition.equals(m.controllerPos())) {
                if (m.leg().statusGrounded()) groundedNow++;
                if (m.leg().statusOverreach()) overreachNow = true;
            }
        }
        boolean capChanged = updateRideHeightCap();
        // Clients are updated only when a value changed, so a steady state sends no packets.
        if (capChanged || conflictNow != conflict || groundedNow != grounded
                || overreachNow != overreach) {
            conflict = conflictNow;
            grounded = groundedNow;
            overreach = overreachNow;
            sendData();
        }
    }

    /** Re-fit the ride-height ceiling to what this controller's legs can reach, and keep
     *  the setting from sitting above it. Returns whether anything moved. */
    private boolean updateRideHeightCap() {
        int cap = rideHeightCap();
        // Reach unknown: only pull a ceiling still at the hard limit back down, never
        // below the current setting.
        if (cap < 0) {
            // Example: a fresh controller has ceiling 60 tenths; with the reach unknown and
            // setting 75 it becomes max(60, 75) = 75, so the setting is kept. Once the ceiling has
            // moved off the hard limit, unknown reach leaves it alone.
            if (rideHeight.max() != RIDE_HEIGHT_LIMIT_TENTHS) return false;
            rideHeight.between(0, Math.max(RIDE_HEIGHT_MAX_TENTHS, rideHeight.getValue()));
            return true;
        }
        // Example: longest reach 4.25 gives cap 42; a setting of 50 is clamped to 42 and the
        // method reports a change.
        if (cap == rideHeight.max()) return false;
        rideHeight.between(0, cap);
        if (rideHeight.getValue() > cap) rideHeight.setValue(cap);
        return true;
    }

    /** The highest ride height, in tenths of a block, the longest linked leg can reach,
     *  capped at RIDE_HEIGHT_LIMIT_TENTHS; -1 when a linked leg is unloaded or no longer
     *  linked back to this controller. */
    private int rideHeightCap() {
        float reach = 0;
        for (BlockPos off : links) {
            BlockPos legPos = worldPosition.offset(off);
            // One unloaded or unlinked leg aborts the scan, so a partial view never shrinks the
            // ceiling.
            if (!level.isLoaded(legPos)) return -1;
            if (!(level.getBlockEntity(legPos) instanceof HydraulicLegMountBlockEntity m)
                    || !worldPosition.equals(m.controllerPos())) return -1;
            Limb limb = m.limb();
            // Mounts with no limb add nothing to the reach.
            if (limb != null) reach = Math.max(reach, limb.reach());
        }
        // No reach reported: fall back to the default ceiling.
        if (reach <= 0) return RIDE_HEIGHT_MAX_TENTHS;
        // The small nudge stops a product that float error leaves just under a whole number, such
        // as 42.99998, from flooring to 42.
        return Math.min(RIDE_HEIGHT_LIMIT_TENTHS,
                (int) Math.floor(reach * 10 + 0.0001));
    }

    /** Drop links whose leg has been missing for PRUNE_AFTER_CHECKS consecutive checks.
     *  Legs in unloaded chunks are skipped, counting neither as miss nor as hit. */
    private void pruneLinks() {
        // Iterates a copy because removeLink edits links during the loop.
        for (BlockPos off : new ArrayList<>(links)) {
            BlockPos legPos = worldPosition.offset(off);
            // The miss counter is neither advanced nor reset while the chunk is unloaded.
            if (!level.isLoaded(legPos)) continue;

            boolean ok = level.getBlockEntity(legPos) instanceof HydraulicLegMountBlockEntity m
                    && worldPosition.equals(m.controllerPos());
            if (ok) {
                missing.remove(off);
                continue;
            }
            // Counts up from 1: a leg missing on four loaded checks in a row is unlinked, but one
            // success in between resets it.
            int n = missing.merge(off, 1, Integer::sum);
            if (n >= PRUNE_AFTER_CHECKS) removeLink(off);
        }
    }

    /**
     * True when another live server controller in the same level has links, shares this one's
     * shipAt result and has a different ride-height setting; Objects.equals makes two null results
     * count as a match.
     */
    private boolean computeConflict() {
        // A controller with no links never conflicts and is skipped as the other side too.
        if (links.isEmpty()) return false;
        Object ship = Linking.shipAt(level, worldPosition);
        synchronized (LOADED) {
            for (LegControllerBlockEntity other : LOADED) {
                if (other == this || other.isRemoved()) continue;
                if (other.level != level || other.links.isEmpty()) continue;
                if (!Objects.equals(Linking.shipAt(level, other.worldPosition), ship)) continue;
                if (other.rideHeightSetting() != rideHeightSetting()) return true;
            }
        }
        return false;
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        ListTag list = new ListTag();
        // Each offset is stored as a three-int array, and read only accepts arrays of that length.
        for (BlockPos p : links) {
            list.add(new IntArrayTag(new int[] { p.getX(), p.getY(), p.getZ() }));
        }
        tag.put("Links", list);
        // Status fields are not saved to disk; lazyTick recomputes them on the server after
        // loading.
        if (clientPacket) {
            tag.putBoolean(NBT_CONFLICT, conflict);
            tag.putBoolean(NBT_GEAR_UP, gearUp);
            tag.putInt(NBT_GROUNDED, grounded);
            tag.putBoolean(NBT_OVERREACH, overreach);
            // The range changes at runtime, so the client needs it too.
            tag.putInt(NBT_RIDE_HEIGHT_MAX, rideHeight.max());
        }
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        // Set the new range before super.read() so the decoded value lands inside it.
        if (clientPacket && rideHeight != null && tag.contains(NBT_RIDE_HEIGHT_MAX)) {
            rideHeight.between(0, tag.getInt(NBT_RIDE_HEIGHT_MAX));
        }
        super.read(tag, registries, clientPacket);
        // Links are rebuilt from the tag every time, so entries of the wrong length are silently
        // dropped.
        links.clear();
        for (Tag t : tag.getList("Links", Tag.TAG_INT_ARRAY)) {
            int[] c = ((IntArrayTag) t).getAsIntArray();
            if (c.length == 3) links.add(new BlockPos(c[0], c[1], c[2]));
        }
        if (clientPacket) {
            conflict = tag.getBoolean(NBT_CONFLICT);
            gearUp = tag.getBoolean(NBT_GEAR_UP);
            grounded = tag.getInt(NBT_GROUNDED);
            overreach = tag.getBoolean(NBT_OVERREACH);
        }
    }

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        // A header line, then one indented line for each status entry from LegStatusText.
        new LangBuilder("zendenor")
                .translate("goggles.leg_controller")
                .forGoggles(tooltip);
        for (Component line : LegStatusText.controller(this)) {
            new LangBuilder("zendenor").add(line).forGoggles(tooltip, 1);
        }
        return true;
    }
}
