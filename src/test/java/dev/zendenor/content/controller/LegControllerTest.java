/*
 * Drives the leg controller through its player-facing paths. The controller item selects, links
 * and queues hydraulic leg mounts through clicks whose action-bar text is asserted. Ticking the
 * server then checks grounding, ride height, gear-up folding, pruning of broken links and the
 * status flags. Every test shares one ground level with a main ship over A and a second ship at
 * OTHER, a player holding two controllers, and a server stopped after each test. click sets the
 * sneak key before each click, so that state carries into later calls.
 */
package dev.zendenor.content.controller;

import static dev.zendenor.registry.ZendenorBlocks.HYDRAULIC_LEG_MOUNT;
import static dev.zendenor.registry.ZendenorBlocks.LEG_CONTROLLER;
import static dev.zendenor.registry.ZendenorBlocks.SIMPLE_LEG_MOUNT;
import static dev.zendenor.registry.ZendenorItems.LONG_LIMB;
import static dev.zendenor.registry.ZendenorItems.SHORT_LIMB;
import static org.junit.jupiter.api.Assertions.*;

import dev.zendenor.TestHost;
import dev.zendenor.content.hydraulic.HydraulicLegMountBlockEntity;
import dev.zendenor.limb.Limb;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;

import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class LegControllerTest {
    // plot x 1000..1020, z 1000..1004 placed so A's face hangs 1.5 over the stone; B is over no ground
    static final BlockPos CTRL = new BlockPos(1002, 101, 1002), CTRL2 = new BlockPos(1006, 101, 1002),
            A = new BlockPos(1000, 100, 1000), B = new BlockPos(1010, 100, 1000), D = new BlockPos(1000, 100, 1001),
            FAR = new BlockPos(1019, 100, 1000), OTHER = new BlockPos(1000, 100, 1010);
    final ServerLevel level = TestHost.ground();
    final ServerSubLevel ship = TestHost.ship(level, A, new BlockPos(1020, 101, 1004), new Vector3d(10.5, 3.5, 2.5));
    final MinecraftServer server = TestHost.server(level);
    final ItemStack tool = LEG_CONTROLLER.asStack(2);
    final Player player = TestHost.player(level, tool);

    {
        // A second ship at OTHER gives the refusal and pending-leg tests a mount that lies on
        // another ship.
        TestHost.ship(level, OTHER, OTHER.offset(2, 1, 2), new Vector3d(0, 20, 0));
    }

    HydraulicLegMountBlockEntity mount(BlockPos pos, ItemStack limb) {
        HydraulicLegMountBlockEntity m = TestHost.place(level, pos, HYDRAULIC_LEG_MOUNT.getDefaultState(), limb);
        // Mounts start at speed 64; the gear-up check lowers A to 32 to time its folding.
        m.setSpeed(64);
        return m;
    }

    LegControllerBlockEntity controller(BlockPos pos) {
        return TestHost.place(level, pos, LEG_CONTROLLER.getDefaultState(), ItemStack.EMPTY);
    }

    String click(BlockPos pos, boolean sneaking) {
        player.setShiftKeyDown(sneaking);
        // Only the first line the click reports is returned, so any later message from the same
        // click goes unchecked.
        return TestHost.click(player, pos).get(0);
    }

    String clickNew(BlockPos pos) {
        // Places a bare hydraulic mount and clicks it without sneaking, filling the controller or
        // the pending list one leg at a time.
        mount(pos, ItemStack.EMPTY);
        return click(pos, false);
    }

    @AfterEach
    void stop() {
        server.stopServer();
    }

    @Test
    void toolPlacesSelectsAndLinksThenControllerDrivesItsLegs() {
        HydraulicLegMountBlockEntity a = mount(A, SHORT_LIMB.asStack());
        level.setBlock(CTRL.below(), Blocks.STONE.defaultBlockState(), 3);
        // Using the tool on the stone's top face places the controller at CTRL, where it is read
        // back next.
        TestHost.use(player, CTRL.below(), Direction.UP);
        LegControllerBlockEntity c = (LegControllerBlockEntity) level.getBlockEntity(CTRL);
        // Each sneak-click on a controller toggles it as the tool's selection; the third
        // sneak-click selects it again so that A can be linked.
        assertEquals("Leg Controller selected (0/8 Legs)", click(CTRL, true));
        assertEquals("Leg Controller deselected", click(CTRL, true));
        click(CTRL, true);
        assertEquals("Leg linked (1/8)", click(A, false));
        // The last sound's pitch tells a link (1.2) from an unlink (0.8).
        assertEquals(1.2f, level.sounds.get(level.sounds.size() - 1).pitch());
        assertEquals("Leg unlinked (0/8)", click(A, false));
        assertEquals(0.8f, level.sounds.get(level.sounds.size() - 1).pitch());
        // The third click links A again and leaves it linked for the rest of the test.
        click(A, false);
        assertEquals(CTRL, a.controllerPos());
        player.setShiftKeyDown(true);
        // Sneak-using the tool away from any block clears its selection; the message is the
        // player's second action-bar line.
        ServerPlayerGameMode.useItem(player, level, tool, InteractionHand.MAIN_HAND);
        assertEquals("Selection cleared", player.actionBar.get(1).getString());
        assertTrue(LegControllerItem.selection(tool).isEmpty());

        TestHost.tick(server, 20);
        // After 20 ticks A, whose face hangs 1.5 over stone, is the one grounded leg.
        assertEquals(1, c.groundedCount());
        assertEquals(2.0, a.legSettings().rideTarget(Limb.SHORT));
        TestHost.panel(player, c.getBehaviour(LegControllerBlockEntity.RIDE_HEIGHT), Direction.UP, 15);
        // The ride-height setting reads in tenths of a block: set to 15, it gives a 1.5 target,
        // down from the 2.0 the short limb had before.
        assertEquals(1.5, a.legSettings().rideTarget(Limb.SHORT), 1e-9);

        // gear up folds at 32 rpm / 64 rpm-seconds / 20 = 0.025 a tick, then the leg stops
        a.setSpeed(32);
        // A redstone signal above the controller raises the gear.
        level.setPower(CTRL.above(), 15);
        assertTrue(c.isGearUp());
        TestHost.tick(server, 20);
        assertEquals(0.5, a.fold(), 1e-9);
        // Half folded, the leg still takes part; only once it is fully folded does it stop.
        assertTrue(a.leg().participating());
        TestHost.tick(server, 20);
        assertEquals(1.0, a.fold());
        assertFalse(a.leg().participating());
    }

    @Test
    void refusalsSayWhyAndAGoneControllerDropsTheSelection() {
        LegControllerBlockEntity c = controller(CTRL), other = controller(CTRL2);
        for (BlockPos p : List.of(A, FAR, OTHER)) mount(p, ItemStack.EMPTY);
        level.setBlock(B, SIMPLE_LEG_MOUNT.getDefaultState(), 3);
        // A starts linked to the second controller, so the next click must move it.
        Linking.toggle(level, CTRL2, A);

        click(CTRL, true);
        assertEquals("Leg moved to this Controller (1/8)", click(A, false));
        assertEquals(0, other.linkCount());
        // removeLink on the controller side alone leaves A's mount pointing here, so the next
        // click reports a link rather than an unlink.
        c.removeLink(A.subtract(CTRL)); // the mount still points at this controller
        assertEquals("Leg linked (1/8)", click(A, false));
        assertEquals("Too far from the Leg Controller", click(FAR, false));
        assertEquals("That Leg is on another Ship", click(OTHER, false));
        assertEquals("Only Hydraulic Leg Mounts can be linked", click(B, false));
        // i = 1..7 adds seven mounts to A's one, filling all 8 places, so the ninth is refused.
        for (int i = 1; i < 8; i++) clickNew(A.offset(i, 0, 1));
        assertEquals("The Leg Controller is full (8/8)", clickNew(A.offset(0, 0, 2)));

        // Removing the selected controller makes the next click report it gone and clear the
        // tool's selection.
        level.removeBlock(CTRL, false);
        assertEquals("The selected Leg Controller is gone", click(A, false));
        assertTrue(LegControllerItem.selection(tool).isEmpty());
    }

    @Test
    void pendingLegsLinkToTheNextControllerPlaced() {
        for (BlockPos p : List.of(A, B, OTHER)) mount(p, ItemStack.EMPTY);
        // With nothing selected, a click on a mount queues it as waiting.
        assertEquals("1 Legs waiting for a Leg Controller", click(A, false));
        click(B, false);
        // The second click on B takes it off the queue, leaving only A; the click after that puts
        // B back.
        assertEquals("1 Legs waiting for a Leg Controller", click(B, false));
        click(B, false);
        click(OTHER, false);
        // A, B and OTHER plus these five make 8 waiting, so the ninth is refused.
        for (int i = 1; i < 6; i++) clickNew(A.offset(i, 0, 1));
        assertEquals("At most 8 Legs can wait for a Leg Controller", clickNew(A.offset(0, 0, 2)));

        level.setBlock(CTRL.below(), Blocks.STONE.defaultBlockState(), 3);
        // Placing a controller links the waiting legs: 7 of the 8 are linked, one is skipped, and
        // the tool's pending list is emptied.
        assertEquals("Leg Controller placed with 7/8 Legs. 1 skipped", click(CTRL.below(), false));
        assertTrue(LegControllerItem.selection(tool).isEmpty());
    }

    @Test
    void rideHeightIsCappedByTheLongestLinkedLimb() {
        LegControllerBlockEntity c = controller(CTRL);
        HydraulicLegMountBlockEntity a = mount(A, SHORT_LIMB.asStack());
        mount(B, LONG_LIMB.asStack());
        Linking.toggle(level, CTRL, A);
        Linking.toggle(level, CTRL, B);
        TestHost.tick(server, 1);
        // Asking for 50 is capped to 45 while the long limb is linked, which gives the short limb
        // a 4.5 target.
        TestHost.panel(player, c.getBehaviour(LegControllerBlockEntity.RIDE_HEIGHT), Direction.UP, 50);
        assertEquals(45, c.rideHeightSetting());
        assertEquals(4.5, a.legSettings().rideTarget(Limb.SHORT), 1e-9);
        Linking.toggle(level, CTRL, B);
        // Unlinking the long limb lowers the cap, and within 11 ticks the setting is pulled down
        // to 30.
        TestHost.tick(server, 11);
        assertEquals(30, c.rideHeightSetting());
    }

    @Test
    void missingLegsArePrunedAfterFourChecksAndMountsDropAMissingController() {
        LegControllerBlockEntity c = controller(CTRL);
        HydraulicLegMountBlockEntity a = mount(A, ItemStack.EMPTY), b = mount(B, ItemStack.EMPTY), d = mount(D, ItemStack.EMPTY);
        for (BlockPos p : List.of(A, B, D)) Linking.toggle(level, CTRL, p);
        TestHost.tick(server, 1);
        // one-sided links: A's mount forgot its controller, B's is unloaded
        a.setControllerOffset(null);
        b.setControllerOffset(null);
        level.unloadedChunks.add(ChunkPos.asLong(B));
        // After 34 ticks all three links remain. By 45 ticks A's one-sided link has been pruned,
        // while B is kept because its chunk is unloaded.
        TestHost.tick(server, 33);
        assertEquals(3, c.linkCount());
        TestHost.tick(server, 11);
        assertEquals(List.of(B.subtract(CTRL), D.subtract(CTRL)), c.links());

        // the controller side forgets D: D keeps its link for 40 of its own ticks
        c.removeLink(D.subtract(CTRL));
        TestHost.tick(server, 39);
        assertNotNull(d.controllerPos());
        TestHost.tick(server, 1);
        assertNull(d.controllerPos());
    }

    @Test
    void breakingEitherEndClearsTheOther() {
        LegControllerBlockEntity c = controller(CTRL);
        HydraulicLegMountBlockEntity a = mount(A, ItemStack.EMPTY), b = mount(B, ItemStack.EMPTY);
        mount(D, ItemStack.EMPTY);
        for (BlockPos p : List.of(A, B, D)) Linking.toggle(level, CTRL, p);
        // Breaking D drops its offset from the controller at once, without a tick.
        level.removeBlock(D, false);
        assertEquals(List.of(A.subtract(CTRL), B.subtract(CTRL)), c.links());
        // Breaking the controller clears the controller position on both remaining mounts.
        level.removeBlock(CTRL, false);
        assertNull(a.controllerPos());
        assertNull(b.controllerPos());
    }

    @Test
    void statusFollowsTheLegsAndTheShipsOtherControllers() {
        LegControllerBlockEntity c = controller(CTRL), other = controller(CTRL2);
        // D goes to CTRL2 while A and B go to CTRL, so the ship holds two controllers.
        for (BlockPos p : List.of(A, B, D)) Linking.toggle(level, p == D ? CTRL2 : CTRL, mount(p, SHORT_LIMB.asStack()).getBlockPos());
        // tilted 3 degrees: A stands, B over no ground overreaches once that has lasted 20 ticks
        ship.setPose(new Vector3d(10.5, 3.5, 2.5), new Quaterniond().rotateZ(Math.toRadians(3)));
        TestHost.tick(server, 12);
        assertEquals(1, c.groundedCount());
        assertFalse(c.hasOverreach());
        assertFalse(c.hasConflict());
        // Giving the other controller a ride height of 15 makes the two controllers disagree,
        // which c reports as a conflict.
        TestHost.panel(player, other.getBehaviour(LegControllerBlockEntity.RIDE_HEIGHT), Direction.UP, 15);
        TestHost.tick(server, 22);
        // 22 more ticks make 34 in all, past the 20 ticks of overreach that B needs before it is
        // flagged.
        assertTrue(c.hasOverreach());
        assertTrue(c.hasConflict());
        // Setting c to the same 15 clears the conflict within 11 ticks.
        TestHost.panel(player, c.getBehaviour(LegControllerBlockEntity.RIDE_HEIGHT), Direction.UP, 15);
        TestHost.tick(server, 11);
        assertFalse(c.hasConflict());
    }
}
