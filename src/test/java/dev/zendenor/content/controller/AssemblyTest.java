/*
 * Checks that links kept as relative offsets survive Sable's block assembly. A leg controller, its
 * hydraulic leg mounts and Create display links are placed on the ground level, moved into a ship
 * plot by a quarter-turn transform, and their stored positions are read back. Each test builds its
 * own level and server from the fields, and the server is stopped after each test.
 */
package dev.zendenor.content.controller;

import static org.junit.jupiter.api.Assertions.*;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkBlockEntity;
import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.api.SubLevelAssemblyHelper;
import dev.ryanhcode.sable.api.SubLevelAssemblyHelper.AssemblyTransform;
import dev.ryanhcode.sable.companion.math.BoundingBox3i;
import dev.zendenor.TestHost;
import dev.zendenor.content.hydraulic.HydraulicLegMountBlockEntity;
import dev.zendenor.registry.ZendenorBlocks;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Blocks moved into a ship by Sable's assembly. */
class AssemblyTest {
    final ServerLevel level = TestHost.ground();
    final MinecraftServer server = TestHost.server(level);
    final BlockPos ctrl = new BlockPos(0, 2, 0), legA = new BlockPos(2, 2, 0), legB = new BlockPos(0, 2, 3);
    /** A quarter turn into the ship's plot, so offsets kept by the moved blocks change and must be repaired. */
    final AssemblyTransform turn = new AssemblyTransform() {
        public BlockPos apply(BlockPos p) {
            // Maps (x, y, z) to (1000 - z, y + 100, 1000 + x). So ctrl (0,2,0) lands at
            // (1000,102,1000), legA (2,2,0) at (1000,102,1002) and legB (0,2,3) at (997,102,1000),
            // and the stored offsets (2,0,0) and (0,0,3) must become (0,0,2) and (-3,0,0).
            return new BlockPos(1000 - p.getZ(), p.getY() + 100, 1000 + p.getX());
        }

        public ServerLevel getLevel() {
            return level;
        }
    };

    @AfterEach
    void stop() {
        server.stopServer();
    }

    @SuppressWarnings("unchecked")
    <T> T at(BlockPos p) {
        // Unchecked cast to whatever type the call site names; a wrong type argument fails only
        // where the result is used.
        return (T) level.getBlockEntity(p);
    }

    void place(BlockPos p, BlockState state) {
        // Flag 3 both notifies neighbours and sends the change to clients, so the block is placed
        // as in normal play.
        level.setBlock(p, state, 3);
    }

    @Test
    void controllerLinksFollowTheMovedBlocks() {
        place(ctrl, ZendenorBlocks.LEG_CONTROLLER.getDefaultState());
        place(legA, ZendenorBlocks.HYDRAULIC_LEG_MOUNT.getDefaultState());
        place(legB, ZendenorBlocks.HYDRAULIC_LEG_MOUNT.getDefaultState());
        Linking.toggle(level, ctrl, legA);
        Linking.toggle(level, ctrl, legB);
        // The box spans x 996..1003, y 100..103 and z 1000..1003, which holds all three turned
        // positions traced at the transform.
        Sable.HELPER.create(level, new BoundingBox3i(996, 100, 1000, 1003, 103, 1003));
        SubLevelAssemblyHelper.moveBlocks(level, turn, List.of(ctrl, legA, legB));
        server.tickServer();
        BlockPos c = turn.apply(ctrl), a = turn.apply(legA);
        // The expected offsets are in link order, legA's (0,0,2) then legB's (-3,0,0), both
        // relative to the turned controller.
        assertEquals(List.of(a.subtract(c), turn.apply(legB).subtract(c)), this.<LegControllerBlockEntity>at(c).links());
        for (BlockPos leg : List.of(legA, legB)) assertEquals(c, this.<HydraulicLegMountBlockEntity>at(turn.apply(leg)).controllerPos());
        // A mount moved without its controller loses its link.
        SubLevelAssemblyHelper.moveBlocks(level, AssemblyTransform.offset(level, new BlockPos(1, 0, 0)), List.of(a));
        server.tickServer();
        // a is the mount's turned position, so after the (1,0,0) shift the mount sits at
        // a.offset(1,0,0).
        assertNull(this.<HydraulicLegMountBlockEntity>at(a.offset(1, 0, 0)).controllerPos());
    }

    @Test
    void displayLinksFollowTheirMovedTarget() {
        // linkWith targets ctrl, which moves with it; linkAlone targets stays, which is not in the
        // moved list.
        BlockPos linkWith = new BlockPos(1, 2, 0), linkAlone = new BlockPos(0, 2, 1), stays = new BlockPos(4, 1, 4);
        place(ctrl, ZendenorBlocks.LEG_CONTROLLER.getDefaultState());
        for (BlockPos p : List.of(linkWith, linkAlone)) place(p, AllBlocks.DISPLAY_LINK.get().defaultBlockState());
        this.<DisplayLinkBlockEntity>at(linkWith).target(ctrl);
        this.<DisplayLinkBlockEntity>at(linkAlone).target(stays);
        // No server tick runs here, so the targets are checked straight after moveBlocks returns.
        SubLevelAssemblyHelper.moveBlocks(level, turn, List.of(ctrl, linkWith, linkAlone));
        // linkWith moves to (1000,102,1001), and its target follows ctrl to (1000,102,1000).
        assertEquals(turn.apply(ctrl), this.<DisplayLinkBlockEntity>at(turn.apply(linkWith)).getTargetPosition());
        assertEquals(stays, this.<DisplayLinkBlockEntity>at(turn.apply(linkAlone)).getTargetPosition(), "target left behind is kept");
    }
}
