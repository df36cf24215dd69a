/*
 * Holds one Leg and one LimbSlot for a mount block and exposes both through LegHost, with
 * SimpleLegSettings as fixed settings. Clients advance the leg in clientTick. The server drives it
 * through the sub-level tick and physics tick. Every STATUS_SYNC_TICKS ticks, the server sends
 * data if the leg reports a status change. Saves carry the limb and the rest length, while client
 * packets carry the limb and the leg status.
 */
package dev.zendenor.content.simple;

import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import dev.zendenor.content.LegStatusText;
import dev.zendenor.leg.Leg;
import dev.zendenor.leg.LegHost;
import dev.zendenor.leg.LegSettings;
import dev.zendenor.leg.LimbSlot;
import dev.ryanhcode.sable.api.block.BlockEntitySubLevelActor;
import dev.ryanhcode.sable.api.physics.handle.RigidBodyHandle;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.util.List;

import net.createmod.catnip.lang.LangBuilder;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Clearable;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Spring-leg mount: a {@link Leg} with the simple settings plus a
 * {@link LimbSlot}. The shared controller lives in {@link Leg}; this class
 * supplies the slot, the settings, the goggle readout and the save/load
 * plumbing.
 */
public class SimpleLegMountBlockEntity extends SmartBlockEntity implements LegHost, BlockEntitySubLevelActor,
		Clearable, IHaveGoggleInformation {

	/** Server cadence, in ticks, of status syncs to clients. */
	static final int STATUS_SYNC_TICKS = 10;

	/**
	 * The leg is constructed with this block entity as its host, so it can reach the slot and
	 * settings declared below.
	 */
	private final Leg leg = new Leg(this);
	private final LimbSlot limbSlot = new LimbSlot();
	/**
	 * Counts server ticks only; it sets the status-sync cadence and is never saved.
	 */
	private int age;

	public SimpleLegMountBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		// The block entity adds no Create behaviours, because addBehaviours leaves the list empty.
		super(type, pos, state);
	}

	@Override
	public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
	}

	// --- LegHost -------------------------------------------------------------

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
		return SimpleLegSettings.INSTANCE;
	}

	@Override
	public void onLimbSlotChanged() {
		// The leg is updated first, and then notifyUpdate marks the block entity changed and sends
		// the new limb to clients.
		leg.onLimbChanged();
		notifyUpdate();
	}

	// --- Clearable -----------------------------------------------------------

	@Override
	public void clearContent() {
		// Empties the slot; whatever take() returns is dropped.
		limbSlot.take();
	}

	// --- Ticking -------------------------------------------------------------

	@Override
	public void tick() {
		super.tick();
		if (level == null)
			return;
		// Clients only animate the leg locally and never count toward a sync.
		if (level.isClientSide) {
			leg.clientTick();
			return;
		}
		// periodically push the leg status to clients when it has changed
		if (++age % STATUS_SYNC_TICKS == 0 && leg.pollStatusSync())
			sendData();
	}

	// --- Goggles -------------------------------------------------------------

	@Override
	public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
		new LangBuilder("zendenor").translate("goggles.simple_leg").forGoggles(tooltip);
		for (Component line : LegStatusText.mount(this))
			new LangBuilder("zendenor").add(line).forGoggles(tooltip, 1);
		return true;
	}

	// --- Sub-level actor -----------------------------------------------------

	@Override
	public void sable$tick(ServerSubLevel subLevel) {
		// Sub-level ticks reach the leg only through these two hooks, never through tick().
		leg.serverTick(subLevel);
	}

	@Override
	public void sable$physicsTick(ServerSubLevel subLevel, RigidBodyHandle handle, double timeStep) {
		// The timeStep passed on is the physics step of the rigid body, not the game tick.
		leg.physicsTick(subLevel, timeStep);
	}

	// --- Persistence ---------------------------------------------------------

	@Override
	protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
		super.write(tag, registries, clientPacket);
		// the limb slot is written for both saves and client packets
		limbSlot.write(tag, registries);
		if (clientPacket)
			leg.writeStatus(tag);
		else if (!Double.isNaN(leg.rest()))
			tag.putDouble("Rest", leg.rest());
	}

	@Override
	protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
		super.read(tag, registries, clientPacket);
		// onLimbChanged runs only when read reports a change. It also runs before the status or
		// saved rest is applied.
		if (limbSlot.read(tag, registries))
			leg.onLimbChanged();
		if (clientPacket)
			leg.readStatus(tag);
		else
			leg.setSavedRest(tag.contains("Rest") ? tag.getDouble("Rest") : Double.NaN);
	}

	// --- Lifecycle hooks -----------------------------------------------------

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
}
