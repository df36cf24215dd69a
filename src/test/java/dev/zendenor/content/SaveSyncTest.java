/*
 * Runs one scenario: saving and reloading leg state, then syncing status to the client. A simple
 * mount with a long limb stands on a ship registered on both the server and the client level. A
 * hydraulic mount with a heavy limb is linked to a controller with custom settings. After server
 * ticks that fold and soften the hydraulic leg, the level is saved into a fresh ServerLevel and
 * each stored field is compared. One client tick then checks what the client copies report.
 */
package dev.zendenor.content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.zendenor.TestHost;
import dev.zendenor.content.controller.LegControllerBlockEntity;
import dev.zendenor.content.controller.Linking;
import dev.zendenor.content.hydraulic.HydraulicLegMountBlockEntity;
import dev.zendenor.content.simple.SimpleLegMountBlockEntity;
import dev.zendenor.limb.Limb;
import dev.zendenor.registry.ZendenorBlocks;
import dev.zendenor.registry.ZendenorItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;

import org.joml.Vector3d;
import org.junit.jupiter.api.Test;

class SaveSyncTest {
    @Test
    void levelSavesAndLoadsLegsAndClientsGetTheirStatus() {
        ServerLevel level = TestHost.ground();
        BlockPos foot = new BlockPos(1000, 100, 1000);
        // The ship is registered on both levels so the client copy of the simple mount also counts
        // as on a ship.
        TestHost.ship(level, foot, foot.above(), new Vector3d(4.5, 3.8, 4.5));
        TestHost.ship(level.client, foot, foot.above(), new Vector3d(4.5, 3.8, 4.5));
        // Stone directly above the mount, inside the ship's span from foot to foot.above().
        level.setBlock(foot.above(), Blocks.STONE.defaultBlockState(), 3);
        level.setBlock(foot, ZendenorBlocks.SIMPLE_LEG_MOUNT.getDefaultState(), 3);
        var simple = (SimpleLegMountBlockEntity) level.getBlockEntity(foot);
        simple.limbSlot().set(ZendenorItems.LONG_LIMB.asStack());
        simple.onLimbSlotChanged();

        BlockPos ctrl = new BlockPos(0, 3, 0), mountPos = new BlockPos(2, 3, 0);
        level.setBlock(ctrl, ZendenorBlocks.LEG_CONTROLLER.getDefaultState(), 3);
        level.setBlock(mountPos, ZendenorBlocks.HYDRAULIC_LEG_MOUNT.getDefaultState(), 3);
        var mount = (HydraulicLegMountBlockEntity) level.getBlockEntity(mountPos);
        var controller = (LegControllerBlockEntity) level.getBlockEntity(ctrl);
        mount.limbSlot().set(ZendenorItems.HEAVY_LIMB.asStack());
        mount.onLimbSlotChanged();
        assertTrue(Linking.toggle(level, ctrl, mountPos).result().ok());
        // Stored as 150 and 12, read back after loading as 1.5 and 1.2.
        mount.getBehaviour(HydraulicLegMountBlockEntity.STIFFNESS).setValue(150);
        mount.getBehaviour(HydraulicLegMountBlockEntity.DAMPING).setValue(12);
        // The setting of 25 must survive the reload.
        controller.setRideHeightSetting(25);

        MinecraftServer server = TestHost.server(level);
        try {
            // Unpowered, softening rises; then the shaft turns and the powered controller folds the leg.
            TestHost.tick(server, 15);
            mount.setSpeed(64);
            level.setPower(ctrl.above(), 15);
            TestHost.tick(server, 5);
            // Five powered ticks at 64 RPM are enough for both fold and softening to leave zero.
            assertTrue(mount.fold() > 0 && mount.softening() > 0);

            ServerLevel loaded = new ServerLevel();
            // The level is written out and read into a fresh ServerLevel with an empty holder
            // lookup, so only the saved data carries state.
            loaded.load(level.save(HolderLookup.Provider.EMPTY), HolderLookup.Provider.EMPTY);
            var simple2 = (SimpleLegMountBlockEntity) loaded.getBlockEntity(foot);
            assertEquals(Limb.LONG, simple2.limb());
            // The rest height must come back equal, not just the limb.
            assertEquals(simple.leg().rest(), simple2.leg().rest());
            var mount2 = (HydraulicLegMountBlockEntity) loaded.getBlockEntity(mountPos);
            assertEquals(Limb.HEAVY, mount2.limb());
            assertEquals(ctrl, mount2.controllerPos());
            assertEquals(1.5, mount2.legSettings().stiffnessScale(), 1e-9);
            assertEquals(1.2, mount2.legSettings().dampingRatio(), 1e-9);
            // Exact equality: fold and softening must be saved without rounding.
            assertEquals(mount.fold(), mount2.fold());
            assertEquals(mount.softening(), mount2.softening());
            var controller2 = (LegControllerBlockEntity) loaded.getBlockEntity(ctrl);
            assertEquals(controller.links(), controller2.links());
            assertEquals(25, controller2.rideHeightSetting());

            // One client tick delivers the synced status.
            level.client.tick();
            var simpleClient = (SimpleLegMountBlockEntity) level.client.getBlockEntity(foot);
            assertTrue(simpleClient.leg().statusGrounded());
            assertTrue(simpleClient.leg().statusLoad() > 0);
            // The long limb's reported reach is 1.8 blocks, within 0.01.
            assertEquals(1.8, simpleClient.leg().statusReach(), 0.01);
            var mountClient = (HydraulicLegMountBlockEntity) level.client.getBlockEntity(mountPos);
            assertTrue(mountClient.isGearUp() && mountClient.isLinked());
            // The folded hydraulic leg does not count as grounded.
            assertFalse(mountClient.leg().statusGrounded());
            var controllerClient = (LegControllerBlockEntity) level.client.getBlockEntity(ctrl);
            assertTrue(controllerClient.isGearUp());
            assertEquals(35, controllerClient.getBehaviour(LegControllerBlockEntity.RIDE_HEIGHT).max());
        } finally {
            // In finally so a failed assertion still stops the server.
            server.stopServer();
        }
    }
}
