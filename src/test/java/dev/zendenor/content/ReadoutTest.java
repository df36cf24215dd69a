/*
 * Checks the text players read from legs: goggle tooltips and Display Link output for mounts and
 * the controller. JUnit makes a new instance for each test, so each test gets its own ground
 * level, server and ship. The ship's box covers S, H and C, and stop() shuts the server down
 * afterwards. rig() fits short limbs, spins and links the hydraulic mount, and ticks 40 times
 * before the readouts are taken.
 */
package dev.zendenor.content;

import static dev.zendenor.registry.ZendenorBlocks.HYDRAULIC_LEG_MOUNT;
import static dev.zendenor.registry.ZendenorBlocks.LEG_CONTROLLER;
import static dev.zendenor.registry.ZendenorBlocks.SIMPLE_LEG_MOUNT;
import static dev.zendenor.registry.ZendenorItems.SHORT_LIMB;
import static org.junit.jupiter.api.Assertions.*;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkBlockEntity;
import com.simibubi.create.content.redstone.displayLink.target.DisplayTargetBlock;
import com.simibubi.create.content.redstone.displayLink.target.DisplayTargetStats;
import com.tterrag.registrate.util.entry.BlockEntry;

import dev.zendenor.TestHost;
import dev.zendenor.content.controller.LegControllerBlockEntity;
import dev.zendenor.content.controller.Linking;
import dev.zendenor.content.hydraulic.HydraulicLegMountBlockEntity;
import dev.zendenor.content.simple.SimpleLegMountBlockEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockBehaviour;

import org.joml.Vector3d;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ReadoutTest {
    /**
     * S, H and C all fall inside the ship box set up below; (3, 1, 3), used in other tests, lies
     * outside it.
     */
    static final BlockPos S = new BlockPos(1000, 100, 1000), H = new BlockPos(1002, 100, 1000), C = new BlockPos(1001, 101, 1001);
    final ServerLevel level = TestHost.ground();
    final MinecraftServer server = TestHost.server(level);
    { TestHost.ship(level, S, new BlockPos(1002, 101, 1002), new Vector3d(1.5, 3.5, 1.5)); }

    <T> T place(BlockPos pos, BlockEntry<?> block, ItemStack limb) {
        return TestHost.place(level, pos, block.getDefaultState(), limb);
    }

    /** Short limbs on a simple and a linked, turning hydraulic mount; 40 ticks. */
    void rig() {
        place(S, SIMPLE_LEG_MOUNT, SHORT_LIMB.asStack());
        // The explicit type witness is needed because the result is used at once rather than
        // assigned.
        this.<HydraulicLegMountBlockEntity>place(H, HYDRAULIC_LEG_MOUNT, SHORT_LIMB.asStack()).setSpeed(64);
        place(C, LEG_CONTROLLER, ItemStack.EMPTY);
        // Only the hydraulic mount is linked; the simple one stays on its own.
        Linking.toggle(level, C, H);
        TestHost.tick(server, 40);
    }

    static List<String> goggles(Object be) {
        List<Component> rows = new ArrayList<>();
        ((IHaveGoggleInformation) be).addToGoggleTooltip(rows, false);
        return rows.stream().map(Component::getString).toList();
    }

    /**
     * ONE_ROW targets get one combined line and FOUR_ROWS targets separate lines, as the
     * assertions below expect.
     */
    static final DisplayTargetBlock ONE_ROW = new DisplayTargetBlock(BlockBehaviour.Properties.of(), new DisplayTargetStats(1, 16)),
            FOUR_ROWS = new DisplayTargetBlock(BlockBehaviour.Properties.of(), new DisplayTargetStats(4, 32));

    List<String> display(BlockPos source, DisplayTargetBlock target, int ticks) {
        // Each source gets its own link column from its x mod 16: S gives z 8, C 9, H 10 and (3,
        // 1, 3) gives 3. Repeated calls for one source reuse the spot, so H's 19 ticks and then 1
        // tick add up to the 20 after which lines first appear.
        BlockPos pos = new BlockPos(5, 1, source.getX() % 16);
        level.setBlock(pos, AllBlocks.DISPLAY_LINK.get().defaultBlockState(), 3);
        level.setBlock(pos.above(), target.defaultBlockState(), 3);
        DisplayLinkBlockEntity link = (DisplayLinkBlockEntity) level.getBlockEntity(pos);
        link.source(source);
        link.target(pos.above());
        TestHost.tick(server, ticks);
        return link.lines.stream().map(Component::getString).toList();
    }

    @AfterEach
    void stop() {
        // Runs after each test so servers do not pile up across tests.
        server.stopServer();
    }

    @Test
    void gogglesShowEachBlocksStatus() {
        rig();
        // After rig(), the simple mount carries half its load at half of its 3-block reach.
        assertEquals(List.of("    Simple Leg:", "     Limb: Short Limb", "     Reach: 1.5 / 3.0 blocks", "     Load: 50%",
                "     Stiffness: x1", "     Damping: 0.8", "     Ride Height: 2.0 blocks"), goggles(level.getBlockEntity(S)));
        assertEquals(List.of("    Hydraulic Leg:", "     Limb: Short Limb", "     Reach: 1.5 / 3.0 blocks", "     Load: 50%",
                "     Stiffness: 100% of Limb x1", "     Damping: 0.8", "     Power: 64 RPM", "     Linked", "    Kinetic Stats:",
                "    Stress Impact:", "     256su at current speed"), goggles(level.getBlockEntity(H)));
        assertEquals(List.of("    Leg Controller:", "     Legs: 1 / 8", "     Grounded: 1 / 1", "     Ride Height: Auto",
                "     Gear: Gear Down"), goggles(level.getBlockEntity(C)));
    }

    @Test
    void goggleRowsSayWhatHoldsALegBack() {
        BlockPos world = new BlockPos(3, 1, 3);
        // This mount is not on the ship, so fitting a limb still leaves it inactive.
        SimpleLegMountBlockEntity off = place(world, SIMPLE_LEG_MOUNT, ItemStack.EMPTY);
        assertEquals(List.of("    Simple Leg:", "     No Limb fitted"), goggles(off));
        // A player holding a short limb uses the mount's top face to fit it the normal way.
        TestHost.use(TestHost.player(level, SHORT_LIMB.asStack()), world, Direction.UP);
        assertEquals("     Not on a Ship", goggles(off).get(3));
        // A controller with no links reports "0 / 8" and no grounded row.
        LegControllerBlockEntity c = place(C, LEG_CONTROLLER, ItemStack.EMPTY);
        assertEquals(List.of("    Leg Controller:", "     Legs: 0 / 8", "     Ride Height: Auto", "     Gear: Gear Down",
                "     No Legs linked"), goggles(c));

        HydraulicLegMountBlockEntity h = place(H, HYDRAULIC_LEG_MOUNT, SHORT_LIMB.asStack());
        // Two ticks are enough for the unlinked, unpowered mount to report its state.
        TestHost.tick(server, 2);
        assertEquals(List.of("     Not linked to a Leg Controller", "     Stiffness: 100% of Limb x1", "     Damping: 0.8",
                "     No rotational power"), goggles(h).subList(3, 7));

        Linking.toggle(level, C, H);
        h.setSpeed(32);
        // A full signal above the controller gears up; the same signal above the mount gives 100%
        // softening.
        level.setPower(C.above(), 15);
        level.setPower(H.above(), 15);
        // 30 ticks at 32 RPM leave the leg folded.
        TestHost.tick(server, 30);
        assertEquals(List.of("     Folded (Gear Up)", "     Stiffness: 100% of Limb x1", "     Damping: 0.8", "     Power: 32 RPM",
                "     Softening: 100% (top signal 15)", "     Linked"), goggles(h).subList(3, 9));
        assertEquals("     Gear: Gear Up", goggles(c).get(4));
    }

    @Test
    void displayLinksReadMountAndControllerEverySecond() {
        rig();
        // Nothing shows after 19 ticks; one more tick on the same link gives the first lines.
        assertEquals(List.of(), display(H, FOUR_ROWS, 19));
        assertEquals(List.of("Reach: 1.5/3.0", "Load: 50%"), display(H, FOUR_ROWS, 1));
        assertEquals(List.of("Reach 1.5/3.0 | Load 50%"), display(H, ONE_ROW, 20));
        assertEquals(List.of("Ride Height: Auto", "Grounded: 1/1", "Gear Down"), display(C, FOUR_ROWS, 20));
        assertEquals(List.of("Ride Auto | 1/1 grounded | Gear Down"), display(C, ONE_ROW, 20));
        SimpleLegMountBlockEntity bare = place(new BlockPos(3, 1, 3), SIMPLE_LEG_MOUNT, ItemStack.EMPTY);
        // A mount with no limb shows one line whatever the target size.
        assertEquals(List.of("No Limb fitted"), display(bare.getBlockPos(), FOUR_ROWS, 20));
        assertEquals(List.of("No Limb fitted"), display(bare.getBlockPos(), ONE_ROW, 20));
    }
}
