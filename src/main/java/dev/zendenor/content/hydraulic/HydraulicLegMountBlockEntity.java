package dev.zendenor.content.hydraulic;

import com.simibubi.create.content.kinetics.base.DirectionalAxisKineticBlock;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import dev.zendenor.config.ZendenorConfig;
import dev.zendenor.content.LegStatusText;
import dev.zendenor.content.SettingScroll;
import dev.zendenor.content.SideSlot;
import dev.zendenor.content.controller.LegControllerBlockEntity;
import dev.zendenor.content.controller.Linking;
import dev.zendenor.leg.Leg;
import dev.zendenor.leg.LegHost;
import dev.zendenor.leg.LegSettings;
import dev.zendenor.leg.LimbSlot;
import dev.zendenor.limb.Limb;
import dev.ryanhcode.sable.api.block.BlockEntitySubLevelActor;
import dev.ryanhcode.sable.api.physics.handle.RigidBodyHandle;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.util.List;

import net.createmod.catnip.lang.LangBuilder;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Clearable;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.jetbrains.annotations.Nullable;

/**
 * Block entity of the hydraulic leg mount: owns the physics {@link Leg}, follows its linked controller's gear mode
 * and ride height, and folds the leg at a rate set by the shaft speed. Server: resolve the controller and step fold
 * and softening. Sub-level ticks drive the leg's server and physics steps. Client: animate the fold and the leg.
 */
public class HydraulicLegMountBlockEntity extends KineticBlockEntity implements LegHost, BlockEntitySubLevelActor, Clearable {
    public static final String NBT_FOLD = "Fold";
    public static final String NBT_SOFTENING = "Softening";
    public static final String NBT_GEAR_UP = "GearUp";
    public static final String NBT_LINKED = "Linked";
    public static final String NBT_TOP_SIGNAL = "TopSignal";
    public static final BehaviourType<SettingScroll> STIFFNESS = new BehaviourType<>("zendenor_stiffness");
    public static final BehaviourType<SettingScroll> DAMPING = new BehaviourType<>("zendenor_damping");
    /**
     * Status is compared every 10 ticks, half a second, so syncing is batched rather than sent per
     * tick.
     */
    static final int STATUS_SYNC_TICKS = 10;
    /** Ticks a missing controller is tolerated before the link is cleared. */
    static final int UNLINK_AFTER_TICKS = 40;
    /**
     * For the first 10 ticks, softening keeps its loaded value instead of slewing away from it at
     * once.
     */
    static final int LOAD_GRACE_TICKS = 10;

    private final Leg leg = new Leg(this);
    private final LimbSlot limbSlot = new LimbSlot();
    private final Settings settings = new Settings();
    private SettingScroll stiffness;
    private SettingScroll damping;
    /** Offset from this mount to its linked controller. */
    @Nullable
    private BlockPos controllerOffset;
    @Nullable
    private LegControllerBlockEntity controller;
    private int missingTicks;
    private boolean gearUp;
    /** 0 = down, 1 = folded: the animation state, stepped toward {@link #gearUp} at a rate set by the shaft speed. */
    private double fold;
    /** Slew-limited softening in [0,1]: follows the top-face signal while powered, and 1 while not. */
    private double softening;
    /** Redstone signal on the top face; -1 until first read. */
    private int topSignal = -1;
    private int age;
    private boolean linkedSynced;
    private boolean sentLinked;
    /**
     * The -1 sentinels lie outside every real value (softening is in [0,1], topSignal() is at
     * least 0), so the first status check always sends.
     */
    private double sentSoftening = -1.0;
    private int sentTop = -1;

    public HydraulicLegMountBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        super.addBehaviours(behaviours);
        // With the 0.01 factor, the default of 100 lines up with the 1.0 that stiffnessScale uses
        // before the scroll exists.
        stiffness = new SettingScroll(STIFFNESS, 10,
            "Settings", "Stiffness", 0.01,
            Component.translatable("zendenor.value.stiffness"),
            Component.translatable("zendenor.value.stiffness.board"),
            Component.translatable("zendenor.value.stiffness"),
            this, new SideSlot(HydraulicLegMountBlockEntity::isSettingsSide,
            4.5, 0.4F),
            v -> Component.translatable("zendenor.unit.percent", v));
        // Dial bounds are in percent, 25 to 200.
        stiffness.between(25, 200);
        stiffness.value = 100;
        // Damping is set in tenths.
        damping = new SettingScroll(DAMPING, 11, "Settings", "Damping", 0.1,
            Component.translatable("zendenor.value.damping"),
            Component.translatable("zendenor.value.damping.board"),
            Component.translatable("zendenor.value.damping"),
            this, new SideSlot(HydraulicLegMountBlockEntity::isSettingsSide,
            11.5, 0.4F),
            v -> Component.literal(LegStatusText.num(v / 10.0)));
        // In tenths, 2 to 15 spans 0.2 to 1.5, and the default of 8 matches the 0.8 fallback in
        // dampingRatio.
        damping.between(2, 15);
        damping.value = 8;
        behaviours.add(stiffness);
        behaviours.add(damping);
    }

    /** Settings slots sit on the sides that are neither on the facing axis nor on the shaft axis. */
    static boolean isSettingsSide(BlockState state, Direction side) {
        if (state.getBlock() instanceof DirectionalAxisKineticBlock block) {
            // For example, facing down (Y axis) with a shaft on X leaves the north and south faces
            // for the slots.
            return side.getAxis() != state.getValue(BlockStateProperties.FACING).getAxis()
                && side.getAxis() != block.getRotationAxis(state);
        }
        return false;
    }

    @Override
    public Leg leg() {
        return leg;
    }

    @Override
    public LimbSlot limbSlot() {
        return limbSlot;
    }

    @Override
    public LegSettings legSettings() {
        return settings;
    }

    @Override
    public void onLimbSlotChanged() {
        leg.onLimbChanged();
        notifyUpdate();
    }

    @Override
    public void clearContent() {
        limbSlot.take();
    }

    public Direction facing() {
        return getBlockState().getValue(BlockStateProperties.FACING);
    }

    @Nullable
    public BlockPos controllerPos() {
        return controllerOffset == null ? null : worldPosition.offset(controllerOffset);
    }

    /** The client reads the synced flag; the server checks the resolved controller. */
    public boolean isLinked() {
        // With no level yet, this falls through to the server check.
        return level != null && level.isClientSide ? linkedSynced : controller != null;
    }

    public boolean isGearUp() {
        return gearUp;
    }

    /** Client-side display of the gear mode. */
    public void setDisplayGearUp(boolean up) {
        // Ignored on the server, where tick sets gearUp from the controller.
        if (level != null && level.isClientSide) gearUp = up;
    }

    public void setControllerOffset(@Nullable BlockPos offset) {
        // Stored as an immutable copy so a mutable position passed in cannot change it later.
        controllerOffset = offset == null ? null : offset.immutable();
        // Dropping the cached controller and the missing count makes the next resolve start fresh;
        // notifyUpdate then syncs the change.
        controller = null;
        missingTicks = 0;
        notifyUpdate();
    }

    /** Powered while the shaft turns. */
    public boolean isPowered() {
        return getSpeed() != 0;
    }

    public double fold() {
        return fold;
    }

    public double softening() {
        return softening;
    }

    public int topSignal() {
        // Clamps the unread -1 to 0.
        return Math.max(0, topSignal);
    }

    public void updateTopSignal() {
        if (level == null) return;
        // The top is the face opposite FACING; facing down, the signal comes from the block above.
        Direction top = facing().getOpposite();
        topSignal = level.getSignal(worldPosition.relative(top), top);
    }

    @Override
    public void tick() {
        super.tick();
        if (level == null) return;
        age++;
        if (level.isClientSide) {
            stepFold();
            leg.clientTick();
            return;
        }

        // The first server tick reads the signal once; after that, only neighbour updates refresh
        // it.
        if (topSignal < 0) updateTopSignal();
        // Only this block tick counts toward the unlink timeout. The sub-level tick resolves
        // without counting, so the 40 ticks are not counted twice.
        resolveController(true);
        // Follow the linked controller's gear mode.
        boolean up = controller != null && controller.isGearUp();
        // Sends only when the mode changes.
        if (up != gearUp) {
            gearUp = up;
            sendData();
        }
        stepFold();

        // Unpowered, softening heads to 1. Powered, it follows the signal: 15 gives 1.0, 6 gives
        // 0.4 and 0 gives 0.
        double target = isPowered() ? topSignal() / 15.0 : 1.0;

        if (age > LOAD_GRACE_TICKS) {
            // SOFTEN_RATE is per second, so it is split over 20 ticks; a rate of 2 moves 0.1 per
            // tick. Within one step the value snaps to the target, so it never overshoots.
            double step = ZendenorConfig.value(ZendenorConfig.SOFTEN_RATE) / 20.0;
            softening = Math.abs(target - softening) <= step
                ? target
                : softening + Math.signum(target - softening) * step;
        }

        if (age % STATUS_SYNC_TICKS == 0) {
            boolean linkedNow = controller != null;
            boolean statusChanged = leg.pollStatusSync();
            // The 0.04 band stops small slews from resending every half second.
            boolean settingsChanged =
                Math.abs(softening - sentSoftening) > 0.04 || topSignal() != sentTop;
            if (statusChanged || settingsChanged || linkedNow != sentLinked) {
                sentLinked = linkedNow;
                sentSoftening = softening;
                sentTop = topSignal();
                sendData();
            }
        }
    }

    private void stepFold() {
        double target = gearUp ? 1.0 : 0.0;
        if (fold == target) return;
        // Fold speed scales with the shaft speed; a stopped shaft holds the fold.
        double step = Math.abs(getSpeed()) / ZendenorConfig.value(ZendenorConfig.STROKE_RPM_SECONDS) / 20.0;
        fold = Math.abs(target - fold) <= step ? target : fold + Math.signum(target - fold) * step;
    }

    private void resolveController(boolean countMissing) {
        if (controllerOffset == null) {
            controller = null;
            return;
        }
        BlockPos cp = worldPosition.offset(controllerOffset);
        // An unloaded controller is neither resolved nor counted missing, and the cached
        // controller is left as it was.
        if (!level.isLoaded(cp)) return;
        // The controller must still list this mount and share its ship. A one-sided or cross-ship
        // link counts as missing.
        if (level.getBlockEntity(cp) instanceof LegControllerBlockEntity c
            && !c.isRemoved()
            && c.hasLink(worldPosition.subtract(cp))
            && Linking.sameShip(level, worldPosition, cp)) {
            controller = c;
            missingTicks = 0;
            return;
        }
        controller = null;
        // Clear the link once the controller has been missing long enough.
        if (countMissing && ++missingTicks >= UNLINK_AFTER_TICKS) setControllerOffset(null);
    }

    @Override
    public void sable$tick(ServerSubLevel subLevel) {
        // Re-resolves only when the cache is empty or removed, and never advances the unlink
        // count.
        if (controller == null || controller.isRemoved()) resolveController(false);
        leg.serverTick(subLevel);
    }

    @Override
    public void sable$physicsTick(ServerSubLevel subLevel, RigidBodyHandle handle, double timeStep) {
        leg.physicsTick(subLevel, timeStep);
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        limbSlot.write(tag, registries);
        // Written as three ints and left out when unlinked, which read turns back into null.
        if (controllerOffset != null)
            tag.putIntArray("Controller", new int[] {controllerOffset.getX(), controllerOffset.getY(), controllerOffset.getZ()});
        tag.putDouble(NBT_FOLD, fold);
        tag.putDouble(NBT_SOFTENING, softening);
        if (clientPacket) {
            tag.putBoolean(NBT_GEAR_UP, gearUp);
            // Client-only state for rendering and goggles.
            tag.putBoolean(NBT_LINKED, controller != null);
            tag.putInt(NBT_TOP_SIGNAL, topSignal());
            leg.writeStatus(tag);
        } else if (!Double.isNaN(leg.rest())) {
            tag.putDouble("Rest", leg.rest());
        }
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        if (limbSlot.read(tag, registries)) leg.onLimbChanged();
        BlockPos off = null;
        // Anything other than a three-element int array reads as unlinked.
        if (tag.get("Controller") instanceof IntArrayTag arr && arr.size() == 3)
            off = new BlockPos(arr.get(0).getAsInt(), arr.get(1).getAsInt(), arr.get(2).getAsInt());
        // The cached controller survives only when the offset is unchanged.
        if (off == null || !off.equals(controllerOffset)) controller = null;
        controllerOffset = off;
        // Saved fold and softening are clamped to [0,1].
        fold = Math.max(0, Math.min(1, tag.getDouble(NBT_FOLD)));
        softening = Math.max(0, Math.min(1, tag.getDouble(NBT_SOFTENING)));
        if (clientPacket) {
            gearUp = tag.getBoolean(NBT_GEAR_UP);
            linkedSynced = tag.getBoolean(NBT_LINKED);
            topSignal = tag.getInt(NBT_TOP_SIGNAL);
            leg.readStatus(tag);
        } else {
            // Resume toward whichever end the saved fold is nearer.
            gearUp = fold > 0.5;
            // Restore the last known rest length, if one was saved.
            leg.setSavedRest(tag.contains("Rest") ? tag.getDouble("Rest") : Double.NaN);
        }
    }

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        new LangBuilder("zendenor").translate("goggles.hydraulic_leg").forGoggles(tooltip);
        for (Component line : LegStatusText.mount(this)) new LangBuilder("zendenor").add(line).forGoggles(tooltip, 1);
        super.addToGoggleTooltip(tooltip, isPlayerSneaking);
        return true;
    }

    @Override
    public void onLoad() {
        super.onLoad();
        leg.onLoad();
    }

    @Override
    public void invalidate() {
        super.invalidate();
        leg.onInvalidate();
    }

    /**
     * Reads the entity's live fields on each call.
     */
    private final class Settings implements LegSettings {
        /** Active while linked and not fully folded. */
        @Override public boolean active() { return controller != null && fold < 1.0; }
        /** The stiffness scroll's stored value, or 1.0 before the scroll exists. */
        @Override public double stiffnessScale() { return stiffness == null ? 1.0 : stiffness.stored(); }
        @Override public double softening() { return softening; }
        /** The damping dial is in tenths for the scroller; the leg wants the plain ratio. */
        @Override public double dampingRatio() { return damping == null ? 0.8 : damping.stored(); }
        /** The controller's ride height, or the limb's nominal rest when there is none. */
        @Override public double rideTarget(Limb limb) {
            double h = controller == null ? 0.0 : controller.rideHeight();
            // A height of zero or less, including when there is no controller, falls back to the
            // limb's nominal rest.
            return h > 0 ? h : limb.nominalRest();
        }
        @Override public double fold() { return fold; }
        /** The limb's reach scaled by the shaft speed over the configured stroke constant. */
        @Override public double strokeRate(Limb limb) {
            // For example, reach 2.0 at 128 rpm with a constant of 256 gives 1.0; a stopped shaft
            // gives 0.
            return limb.reach()
                * Math.abs(getSpeed())
                / ZendenorConfig.value(ZendenorConfig.STROKE_RPM_SECONDS);
        }
    }
}
