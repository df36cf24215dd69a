/*
 * Checks how a hydraulic leg mount on a ship pushes on it. The mount pushes only while it is
 * linked to a controller and turning; its stiffness and damping panels scale the push, and
 * redstone on the block above or a loss of speed softens it. push() measures the leg's upward
 * impulse over one tick, so each assert reads the force after the state set just before it. Each
 * test gets a fresh level, a ship whose plot holds both the mount (short limb, speed 64) and a
 * controller, and a server stopped afterwards.
 */
package dev.zendenor.content.hydraulic;

import static dev.zendenor.content.hydraulic.HydraulicLegMountBlockEntity.DAMPING;
import static dev.zendenor.content.hydraulic.HydraulicLegMountBlockEntity.STIFFNESS;
import static dev.zendenor.registry.ZendenorBlocks.HYDRAULIC_LEG_MOUNT;
import static dev.zendenor.registry.ZendenorBlocks.LEG_CONTROLLER;
import static dev.zendenor.registry.ZendenorItems.SHORT_LIMB;
import static org.junit.jupiter.api.Assertions.*;

import com.simibubi.create.api.stress.BlockStressValues;

import dev.zendenor.TestHost;
import dev.zendenor.content.controller.Linking;
import dev.ryanhcode.sable.api.physics.handle.RigidBodyHandle;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModLoader;

import org.joml.Vector3d;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HydraulicLegTest {
    static final BlockPos MOUNT = new BlockPos(1000, 100, 1000), CONTROLLER = new BlockPos(1002, 100, 1002);
    final ServerLevel level = TestHost.ground();
    // the mount's face hangs 1.5 over the stone: a short limb (rest 2) is pressed 0.5
    final ServerSubLevel ship = TestHost.ship(level, MOUNT, new BlockPos(1002, 101, 1002), new Vector3d(1.5, 3.5, 1.5));
    final MinecraftServer server = TestHost.server(level);
    final Player player = TestHost.player(level, ItemStack.EMPTY);
    final HydraulicLegMountBlockEntity mount = TestHost.place(level, MOUNT, HYDRAULIC_LEG_MOUNT.getDefaultState(), SHORT_LIMB.asStack());

    {
        level.setBlock(CONTROLLER, LEG_CONTROLLER.getDefaultState(), 3);
        mount.setSpeed(64);
    }

    /** The upward impulse the leg gives the ship over one server tick. */
    double push() {
        // Old records are cleared first, so the sum covers only this tick.
        RigidBodyHandle.of(ship).clearRecords();
        server.tickServer();
        return RigidBodyHandle.of(ship).sum().linear().y();
    }

    @AfterEach
    void stop() {
        server.stopServer();
    }

    @Test
    void linkedTurningLegSpringsAsItsPanelsAndRedstoneSay() {
        // While unlinked, the mount's message adds a hint to link it; once it is linked, only the
        // limb line stays.
        assertEquals(List.of("Limb: Short Limb", "Link this Leg to a Leg Controller to use it"), TestHost.click(player, MOUNT));
        Linking.toggle(level, CONTROLLER, MOUNT);
        assertEquals(List.of("Limb: Short Limb"), TestHost.click(player, MOUNT));
        // k = 1000 kg * 9.81 / restSag 0.5; 0.5 compression over a 0.05 s step
        assertEquals(490.5, push(), 1e-6);

        // Board positions count from each panel's lowest value. 150 - 25 sets stiffness 150, so
        // the impulse rises to 490.5 * 1.5 = 735.75, and 12 - 2 sets damping 12, read back as a
        // ratio of 1.2.
        TestHost.panel(player, mount.getBehaviour(STIFFNESS), Direction.NORTH, 150 - 25);
        TestHost.panel(player, mount.getBehaviour(DAMPING), Direction.SOUTH, 12 - 2);
        assertEquals(1.2, mount.legSettings().dampingRatio(), 1e-9);
        assertEquals(735.75, push(), 1e-6);

        // Full power above the mount: the asserts fit a 10-tick grace followed by 0.1 a tick,
        // which reaches 1.0 by tick 20 and cuts the push to 0.
        level.setPower(MOUNT.above(), 15);
        TestHost.tick(server, 20);
        assertEquals(1.0, mount.softening());
        assertEquals(0, push());
        // With the signal gone, softening falls back to 0 within 12 ticks and the leg pushes
        // again.
        level.setPower(MOUNT.above(), 0);
        TestHost.tick(server, 12);
        assertEquals(0.0, mount.softening());
        assertTrue(push() > 0);
        // Toggling the link off stops the push at once.
        Linking.toggle(level, CONTROLLER, MOUNT);
        assertEquals(0, push());

        Linking.toggle(level, CONTROLLER, MOUNT);
        // Relinked but with its speed at 0, the mount softens fully, as if it were powered.
        mount.setSpeed(0);
        TestHost.tick(server, 12);
        assertEquals(1.0, mount.softening());
        assertEquals(0, push());
    }

    @Test
    void softeningWaitsOutLoadGraceThenSlewsTowardTopSignal() {
        Linking.toggle(level, CONTROLLER, MOUNT);
        level.setPower(MOUNT.above(), 15);
        // Ten ticks in, the grace still holds softening at 0; five more ticks at 0.1 each reach
        // 0.5.
        TestHost.tick(server, 10);
        assertEquals(0.0, mount.softening());
        TestHost.tick(server, 5);
        assertEquals(0.5, mount.softening(), 1e-9);
        // Signal 6 sets a top of 6/15 = 0.4, which is reached from 0.5 in one tick.
        level.setPower(MOUNT.above(), 6);
        TestHost.tick(server, 1);
        assertEquals(0.4, mount.softening(), 1e-9);
    }

    @Test
    void panelsSitOnTheSidesOffTheFacingAndShaftAxes() {
        // facing down, shaft along X: north and south only; board position 0 is the lowest value
        assertNull(TestHost.panel(player, mount.getBehaviour(STIFFNESS), Direction.EAST, 50));
        assertNull(TestHost.panel(player, mount.getBehaviour(STIFFNESS), Direction.DOWN, 50));
        // Board position 0 is the lowest stiffness, a 0.25 scale; the south panel returns the
        // behaviour it set.
        assertSame(mount.getBehaviour(STIFFNESS), TestHost.panel(player, mount.getBehaviour(STIFFNESS), Direction.SOUTH, 0));
        assertEquals(0.25, mount.legSettings().stiffnessScale(), 1e-9);
    }

    @Test
    void configSetsStressImpactAndSofteningRate(@TempDir Path dir) throws Exception {
        // A softenRate of 10 a second is 0.5 a tick at 20 ticks a second, so one tick past the
        // grace reaches 0.5.
        Files.writeString(dir.resolve("zendenor-common.toml"), "[hydraulic]\nhydraulicStressImpact = 6.5\nsoftenRate = 10.0\n");
        ModLoader.loadConfigs(dir);
        try {
            assertEquals(6.5, BlockStressValues.getImpact(HYDRAULIC_LEG_MOUNT.get()));
            mount.setSpeed(0);
            TestHost.tick(server, 11);
            assertEquals(0.5, mount.softening(), 1e-9);
        } finally {
            // Reloads from a path that holds no config file, so the written values are not left in
            // place for later tests.
            ModLoader.loadConfigs(dir.resolve("none"));
        }
    }
}
