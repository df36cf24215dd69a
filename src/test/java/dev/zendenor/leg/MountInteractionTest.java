/*
 * Checks how players place, turn, fill and break the simple and hydraulic leg mounts. It covers
 * placement facing, fitting, swapping and taking out limbs with their messages and sound, the
 * creative and full-inventory cases, and that turning keeps the block entity while breaking drops
 * the limb. Most tests run once per mount type on a fresh level, so one type's results don't leak
 * into the other's.
 */
package dev.zendenor.leg;

import static dev.zendenor.registry.ZendenorBlocks.HYDRAULIC_LEG_MOUNT;
import static dev.zendenor.registry.ZendenorBlocks.SIMPLE_LEG_MOUNT;
import static dev.zendenor.registry.ZendenorItems.HEAVY_LIMB;
import static dev.zendenor.registry.ZendenorItems.LONG_LIMB;
import static dev.zendenor.registry.ZendenorItems.SHORT_LIMB;
import static net.minecraft.world.level.block.state.properties.BlockStateProperties.FACING;
import static org.junit.jupiter.api.Assertions.*;

import com.simibubi.create.foundation.block.WrenchableDirectionalBlock;
import com.tterrag.registrate.util.entry.BlockEntry;

import dev.zendenor.TestHost;
import dev.zendenor.limb.Limb;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class MountInteractionTest {
    /**
     * Each per-type test loops over both mount kinds in this order.
     */
    static final List<BlockEntry<?>> MOUNTS = List.of(SIMPLE_LEG_MOUNT, HYDRAULIC_LEG_MOUNT);
    static final BlockPos POS = new BlockPos(0, 1, 0);
    final ServerLevel level = TestHost.ground();

    static boolean dropped(ServerLevel level, ItemStack limb) {
        // Casts every entity to ItemEntity, so the level must hold only dropped items; items and
        // components are matched while the count is ignored.
        return level.entities.stream().anyMatch(e -> ItemStack.isSameItemSameComponents(((ItemEntity) e).getItem(), limb));
    }

    @Test
    void placedMountFacesClickedFaceFlippedWhenSneaking() {
        for (BlockEntry<?> mount : MOUNTS) {
            ServerLevel level = TestHost.ground();
            // the player faces north: a hydraulic mount placed facing up gets its shaft along z
            Player player = TestHost.player(level, mount.asStack(3));
            // Using the top face of the block at the origin places the mount at POS, one block
            // above.
            TestHost.use(player, BlockPos.ZERO, Direction.UP);
            assertEquals(Direction.UP, level.getBlockState(POS).getValue(FACING));
            // a block item used on a mount places beside it
            TestHost.use(player, POS, Direction.NORTH);
            assertEquals(Direction.NORTH, level.getBlockState(POS.relative(Direction.NORTH)).getValue(FACING));
            player.setShiftKeyDown(true);
            // Sneaking flips the facing: clicking the top of (3,0,0) places a mount at (3,1,0)
            // facing down.
            TestHost.use(player, new BlockPos(3, 0, 0), Direction.UP);
            assertEquals(Direction.DOWN, level.getBlockState(new BlockPos(3, 1, 0)).getValue(FACING));
            // The shaft axis is checked on the upward mount placed first, at POS.
            if (mount == HYDRAULIC_LEG_MOUNT)
                assertEquals(Direction.Axis.Z, HYDRAULIC_LEG_MOUNT.get().getRotationAxis(level.getBlockState(POS)));
        }
    }

    @Test
    void limbFitsSwapsAndComesBack() {
        for (BlockEntry<?> mount : MOUNTS) {
            ServerLevel level = TestHost.ground();
            level.setBlock(POS, mount.getDefaultState(), 3);
            Player player = TestHost.player(level, SHORT_LIMB.asStack(2));
            // Fitting takes one limb of the two in hand and plays the iron armour equip sound.
            assertEquals("Fitted a Short Limb", TestHost.click(player, POS).get(0));
            LegHost host = (LegHost) level.getBlockEntity(POS);
            assertEquals(Limb.SHORT, host.limb());
            assertEquals(1, player.getMainHandItem().getCount());
            assertEquals(SoundEvents.ARMOR_EQUIP_IRON.value(), level.sounds.get(0).sound());

            player.setItemInHand(InteractionHand.MAIN_HAND, LONG_LIMB.asStack());
            // Clicking with another limb swaps it in and returns the short limb to the inventory.
            TestHost.click(player, POS);
            assertEquals(Limb.LONG, host.limb());
            assertEquals(1, player.getInventory().countItem(SHORT_LIMB.get()));

            player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            assertEquals("Limb: Long Limb", TestHost.click(player, POS).get(0));
            // A sneaking click with an empty hand takes the limb out into the inventory.
            player.setShiftKeyDown(true);
            TestHost.click(player, POS);
            assertNull(host.limb());
            assertEquals(1, player.getInventory().countItem(LONG_LIMB.get()));
            player.setShiftKeyDown(false);
            player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            assertEquals(List.of("No Limb fitted"), TestHost.click(player, POS));
        }
    }

    @Test
    void sameLimbChangesNothingCreativeKeepsStackFullInventoryDrops() {
        LegHost host = TestHost.place(level, POS, SIMPLE_LEG_MOUNT.getDefaultState(), SHORT_LIMB.asStack());
        Player player = TestHost.player(level, SHORT_LIMB.asStack(2));
        // Clicking with the limb that is already fitted gives no message and takes nothing from
        // the hand.
        assertEquals(List.of(), TestHost.click(player, POS));
        assertEquals(2, player.getMainHandItem().getCount());

        // In creative mode the swap leaves the hand stack at 2.
        player.getAbilities().instabuild = true;
        player.setItemInHand(InteractionHand.MAIN_HAND, LONG_LIMB.asStack(2));
        TestHost.click(player, POS);
        assertEquals(Limb.LONG, host.limb());
        assertEquals(2, player.getMainHandItem().getCount());

        player.getAbilities().instabuild = false;
        // Filling all 36 main slots leaves no room, so the swapped-out long limb drops as an item
        // in the level.
        for (int i = 0; i < 36; i++) player.getInventory().items.set(i, HEAVY_LIMB.asStack());
        player.setItemInHand(InteractionHand.MAIN_HAND, SHORT_LIMB.asStack(2));
        TestHost.click(player, POS);
        assertEquals(Limb.SHORT, host.limb());
        assertTrue(dropped(level, LONG_LIMB.asStack()));
    }

    @Test
    void turningKeepsLimbBreakingDropsIt() {
        for (BlockEntry<?> mount : MOUNTS) {
            ServerLevel level = TestHost.ground();
            LegHost host = TestHost.place(level, POS, mount.getDefaultState(), SHORT_LIMB.asStack());
            // The wrenchable mount turns through its own onWrenched on the north face, and the
            // other mount gets its facing set directly; both paths must end facing west.
            if (mount.get() instanceof WrenchableDirectionalBlock wrenchable)
                wrenchable.onWrenched(level.getBlockState(POS), new UseOnContext(level, null, InteractionHand.MAIN_HAND,
                        ItemStack.EMPTY, new BlockHitResult(Vec3.atCenterOf(POS), Direction.NORTH, POS, false)));
            else level.setBlock(POS, level.getBlockState(POS).setValue(FACING, Direction.WEST), 3);
            assertEquals(Direction.WEST, level.getBlockState(POS).getValue(FACING));
            // The same block entity instance stays, so turning neither loses nor drops the limb.
            assertSame(host, level.getBlockEntity(POS));
            assertEquals(Limb.SHORT, host.limb());
            assertTrue(level.entities.isEmpty());

            // Removing the block drops the fitted limb as an item.
            level.removeBlock(POS, false);
            assertTrue(dropped(level, SHORT_LIMB.asStack()));
        }
    }
}
