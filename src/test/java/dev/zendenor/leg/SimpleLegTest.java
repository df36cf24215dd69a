/*
 * Runs four short-limbed leg mounts under a 2000 kg ship through the test host's server ticks, and
 * checks the impulse the ship receives and what each leg reports. Before every test, build poses
 * the ship level, 1.8 above the stone, and mounts a downward-facing leg at each corner of plot
 * layer y 100. After every test, stop shuts the server down. Tests move the ship or set blocks
 * between ticks, then read tickImpulse, the fields of leg(i) or the goggle tooltip text.
 */
package dev.zendenor.leg;

import static org.junit.jupiter.api.Assertions.*;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.api.physics.handle.RigidBodyHandle;
import dev.ryanhcode.sable.companion.math.BoundingBox3i;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.zendenor.TestHost;
import dev.zendenor.content.simple.SimpleLegMountBlockEntity;
import dev.zendenor.registry.ZendenorBlocks;
import dev.zendenor.registry.ZendenorItems;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Simple legs on a 2000 kg ship over stone, run by the host's server ticks. */
class SimpleLegTest {
    final ServerLevel level = TestHost.ground();
    final MinecraftServer server = TestHost.server(level);
    // Plot y 96..101 holds the feet too (foot velocities are read at plot points); rotation point y 99.
    final ServerSubLevel ship = Sable.HELPER.create(level, new BoundingBox3i(1000, 96, 1000, 1002, 101, 1002)).setMass(2000);
    final RigidBodyHandle body = RigidBodyHandle.of(ship);
    /** Short limbs at the corners of plot layer y 100: 0 (-x,-z), 1 (+x,-z), 2 (-x,+z), 3 (+x,+z). */
    final List<SimpleLegMountBlockEntity> legs = new ArrayList<>();

    @BeforeEach
    void build() {
        pose(0.5, 1.8, 0);
        // Bit 0 of i picks the x column and bit 1 picks the z row, so i 3 gives (1002, 100, 1002),
        // the +x,+z corner.
        for (int i = 0; i < 4; i++) legs.add(mount(new BlockPos(1000 + 2 * (i & 1), 100, 1000 + 2 * (i >> 1)), Direction.DOWN));
    }

    @AfterEach
    void stop() {
        server.stopServer();
    }

    /**
     * Flag 3 updates neighbours and sends the block to clients. onLimbSlotChanged follows each
     * slot change, here and in the lost-leg test.
     */
    SimpleLegMountBlockEntity mount(BlockPos p, Direction facing) {
        level.setBlock(p, ZendenorBlocks.SIMPLE_LEG_MOUNT.getDefaultState().setValue(BlockStateProperties.FACING, facing), 3);
        var be = (SimpleLegMountBlockEntity) level.getBlockEntity(p);
        be.limbSlot().set(ZendenorItems.SHORT_LIMB.asStack());
        be.onLimbSlotChanged();
        return be;
    }

    /** Mount faces {@code height} over the stone top, leg 0 at world (x - 1, z -0.5), rolled about z (+x side up). */
    void pose(double x, double height, double rollDeg) {
        ship.setPose(new Vector3d(x, height, 0.5), new Quaterniond().rotateZ(Math.toRadians(rollDeg)));
    }

    Leg leg(int i) {
        return legs.get(i).leg();
    }

    static String goggles(SimpleLegMountBlockEntity be) {
        List<Component> rows = new ArrayList<>();
        be.addToGoggleTooltip(rows, false);
        return rows.stream().map(Component::getString).collect(Collectors.joining("\n"));
    }

    /** The local impulse the body receives over one server tick. */
    Vector3d tickImpulse() {
        body.clearRecords();
        server.tickServer();
        return new Vector3d(body.sum().linear());
    }

    @Test
    void legsHoldTheShip() {
        // Two physics steps in a tick give one record per leg per step, which is why eight totals
        // are expected below.
        server.physicsStepsPerTick = 2;
        TestHost.tick(server, 30);
        // Spring 500 kg * 9.81 / restSag 0.5 per metre, rest 2.0 at 1.8: 1962 N, 10 % of the weight per leg.
        for (var be : legs) assertTrue(goggles(be).contains("Reach: 1.8 / 3.0 blocks") && goggles(be).contains("Load: 10%"), goggles(be));
        double up = tickImpulse().y;
        // One tick lasts 0.05 s, so four springs of 1962 N give 4 * 1962 * 0.05 = 392.4 upward.
        assertEquals(4 * 1962 * 0.05, up, 1e-3);
        assertEquals(8, body.totals().size());
        body.totals().forEach(t -> assertTrue(t.linear().y() > 0));
        // At 1.6 each spring is 0.4 short of its 2.0 rest rather than 0.2, so the impulse doubles.
        pose(0.5, 1.6, 0);
        assertEquals(2 * up, tickImpulse().y, 1e-3);
        // Falling at 1 m/s in one step a tick, each damper adds its c = 2 * 0.8 * sqrt(k * 500) uncut.
        server.physicsStepsPerTick = 1;
        ship.setVelocity(new Vector3d(0, -1, 0), new Vector3d());
        // With k = 9810 N/m, c = 1.6 * sqrt(4905000), about 3543.5. At 1 m/s the four dampers add
        // about 708.7 over the tick to the springs' 784.8.
        assertEquals(2 * up + 4 * 1.6 * Math.sqrt(9810 * 500) * 0.05, tickImpulse().y, 1e-3);
        ship.setVelocity(new Vector3d(1, 0, 0), new Vector3d());
        assertTrue(tickImpulse().x < 0, "grip opposes the slide");
        ship.setVelocity(new Vector3d(), new Vector3d());
        pose(0.5, 10, 0);
        // At 10 the ground is past the 3.0 reach. Waiting one tick past the debounce lets the lost
        // sighting take effect before impulses are checked.
        TestHost.tick(server, Leg.DEBOUNCE_TICKS + 1);
        tickImpulse();
        assertTrue(body.totals().isEmpty(), "no impulse once out of reach");
        assertTrue(goggles(legs.get(0)).contains("Searching for Ground"));
    }

    @Test
    void levelingSteersATiltedShipAndAirborneFeetReachOut() {
        pose(0.5, 1.8, 3);
        TestHost.tick(server, 20);
        // Legs 0 and 2 sit on the -x side, which the roll lowers, and low + 1 is the +x leg beside
        // each of them.
        for (int low : new int[] {0, 2}) {
            assertTrue(leg(low + 1).rest < leg(low).rest, "high side shorter");
            assertTrue(leg(low + 1).antiRollForce < 0 && leg(low).antiRollForce > 0, "anti-roll rights the ship");
        }
        // Leg 0 stands over world (-0.5, -0.5), so this removes the stone under its foot. With no
        // ground, its rest stretches to the limb's full 3.0.
        level.setBlock(new BlockPos(-1, 0, -1), Blocks.AIR.defaultBlockState(), 3);
        TestHost.tick(server, Leg.DEBOUNCE_TICKS + 2);
        assertNull(leg(0).ground());
        assertEquals(3.0, leg(0).rest);
    }

    @Test
    void lostLegMakesTheOthersCrouchFor20Ticks() {
        TestHost.tick(server, 5);
        legs.get(3).limbSlot().take();
        legs.get(3).onLimbSlotChanged();
        int ticks = 0;
        // The loop stops on the first tick that raises leg 0's rest, capped at 40 ticks. lowest
        // starts at 9, above any rest here, and keeps the deepest crouch.
        double before, lowest = 9;
        do {
            before = leg(0).rest;
            server.tickServer();
            ticks++;
            lowest = Math.min(lowest, leg(0).rest);
        } while (leg(0).rest <= before && ticks < 40);
        assertEquals(0.7, lowest, 1e-6, "crouched to the limb's min rest");
        assertEquals(LegLeveling.LOST_LEG_CROUCH_TICKS, ticks, "rises again on the 20th tick");
    }

    @Test
    void sidewaysMountIsABumperPushingOffAWall() {
        // Facing north points the mount toward -z, where the stone set next stands, so the push it
        // gets is toward +z.
        var bumper = mount(new BlockPos(1001, 100, 1000), Direction.NORTH);
        level.setBlock(new BlockPos(0, 3, -3), Blocks.STONE.defaultBlockState(), 3);
        TestHost.tick(server, 5);
        assertTrue(goggles(bumper).contains("Bumper: not facing down"));
        assertEquals(1.0, bumper.leg().ground().distance(), 1e-6);
        assertTrue(tickImpulse().z > 0, "pushed away from the wall");
    }

    @Test
    void stepsLowerTheRestAndWallSamplesPushBack() {
        pose(0.8, 1.8, 0); // leg 0 at x -0.2: its +x sample (x 0.08) lies over column x 0
        TestHost.tick(server, 5);
        // Only the +x sample of leg 0 falls in column x 0, which gives one wall hit, and leg 0's
        // rest stays at 2.0.
        level.setBlock(new BlockPos(0, 1, -1), Blocks.STONE.defaultBlockState(), 3);
        assertTrue(tickImpulse().x < 0, "the wall beside leg 0 pushes it back");
        assertEquals(1, leg(0).lastWallHits());
        assertEquals(2.0, leg(0).rest, 0.01);
        // A block under all of leg 1 (x 1.52..2.08): the ground 1.0 closer lowers its rest by that.
        level.setBlock(new BlockPos(1, 1, -1), Blocks.STONE.defaultBlockState(), 3);
        level.setBlock(new BlockPos(2, 1, -1), Blocks.STONE.defaultBlockState(), 3);
        double before = leg(1).rest;
        server.tickServer();
        assertEquals(before - 1.0, leg(1).rest, 0.01);
        // Ground coming 0.6 closer while the ship falls 0.6 a tick is no step.
        ship.setVelocity(new Vector3d(0, -12, 0), new Vector3d());
        server.tickServer();
        before = leg(2).rest;
        pose(0.8, 1.2, 0);
        server.tickServer();
        assertEquals(before, leg(2).rest, 0.05);
    }

    @Test
    void debounceHoldsALostOrJumpingSightingForSixTicks() {
        TestHost.tick(server, 5);
        pose(0.5, 2.0, 0);
        server.tickServer();
        assertEquals(2.0, leg(0).ground().distance(), 1e-6, "0.2 farther is taken at once");
        // A step 0.5 farther is a jump, so the old 2.0 sighting is held for DEBOUNCE_TICKS ticks
        // before 2.5 is taken.
        pose(0.5, 2.5, 0);
        assertEquals(Leg.DEBOUNCE_TICKS, ticksHolding(2.0));
        assertEquals(2.5, leg(0).ground().distance(), 1e-6);
        pose(0.5, 10, 0);
        assertEquals(Leg.DEBOUNCE_TICKS, ticksHolding(2.5));
        assertNull(leg(0).ground());
    }

    /**
     * Ticks once, then keeps ticking while leg 0 still sees ground at the old distance, up to 40
     * ticks. n counts the ticks in a row, from the first, after which the old distance still held.
     */
    int ticksHolding(double distance) {
        int n = 0;
        for (server.tickServer(); n < 40 && leg(0).ground() != null && Math.abs(leg(0).ground().distance() - distance) < 1e-6; n++)
            server.tickServer();
        return n;
    }

    @Test
    void overreachNeeds20TicksInARowOfATiltedStretchedFoot() {
        level.setBlock(new BlockPos(-1, 0, -1), Blocks.AIR.defaultBlockState(), 3);
        TestHost.tick(server, 10);
        assertNull(leg(0).ground());
        assertFalse(leg(0).statusOverreach(), "not while level");
        pose(0.5, 1.8, 5);
        TestHost.tick(server, Leg.OVERREACH_TICKS - 1);
        // A single level tick between two runs of OVERREACH_TICKS - 1 tilted ticks keeps either
        // run from reaching the count.
        pose(0.5, 1.8, 0);
        server.tickServer();
        pose(0.5, 1.8, 5);
        TestHost.tick(server, Leg.OVERREACH_TICKS - 1);
        assertFalse(leg(0).statusOverreach(), "a level tick restarts the count");
        server.tickServer();
        assertTrue(goggles(legs.get(0)).contains("Overreach: a Foot can't reach the Ground"));
    }
}
