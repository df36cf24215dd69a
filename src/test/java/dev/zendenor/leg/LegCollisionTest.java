/*
 * Checks that a leg's foot pad blocks entity movement even though it lies several blocks below the
 * mount. It also checks that the physics side still sees the mount as a plain cube, and that
 * taking out the limb removes the pad. The ship, mount, limb and one server tick are set up in
 * that order before any collision is tested, and the server is stopped in finally.
 */
package dev.zendenor.leg;

import static org.junit.jupiter.api.Assertions.*;

import dev.ryanhcode.sable.api.physics.collider.SableCollisionContext;
import dev.zendenor.TestHost;
import dev.zendenor.limb.Limb;
import dev.zendenor.registry.ZendenorBlocks;
import dev.zendenor.registry.ZendenorDataComponents;
import dev.zendenor.registry.ZendenorItems;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import org.joml.Vector3d;
import org.junit.jupiter.api.Test;

class LegCollisionTest {
    @Test
    void legShapeIsFoundPastTheScannedBlocks() {
        ServerLevel level = TestHost.ground();
        MinecraftServer server = TestHost.server(level);
        try {
            BlockPos mount = new BlockPos(1000, 100, 1000);
            TestHost.ship(level, mount.offset(0, -4, 0), mount, new Vector3d(0.5, 10, 0.5)); // high over the ground: foot at full reach
            level.setBlock(mount, ZendenorBlocks.SIMPLE_LEG_MOUNT.getDefaultState(), 3);
            LegHost host = (LegHost) level.getBlockEntity(mount);
            ItemStack limb = ZendenorItems.SHORT_LIMB.asStack();
            // A custom limb replaces the short limb's stats before it goes into the slot.
            limb.set(ZendenorDataComponents.LIMB.get(), new Limb(2.5f, 2f, 0.7f, 1f));
            host.limbSlot().set(limb);
            // The slot change is reported by hand after the stack is set, and again after it is
            // taken.
            host.onLimbSlotChanged();
            server.tickServer();
            // Beside the foot pad (x 1000.19..1000.81, y 97.5..97.66), moving into it: the swept cells (y 97) leave out the mount 3 blocks up.
            AABB beside = new AABB(1001.0, 97.4, 1000.3, 1001.4, 97.8, 1000.7);
            Vec3 move = new Vec3(-1, 0, 0);
            // Moving west from x 1001.0, the box stops at the pad's east edge, 1000.8125, after
            // 0.1875.
            assertEquals(-0.1875, Entity.collideBoundingBox(null, move, beside, level, List.of()).x, 1e-9, "stopped at the pad");
            // Lowered by 0.36, the box spans y 97.04..97.44, under the pad's 97.5, so it makes the
            // full -1 move.
            assertEquals(-1, Entity.collideBoundingBox(null, move, beside.move(0, -0.36, 0), level, List.of()).x, 1e-9, "past the reach");
            assertEquals(Shapes.block(), level.getBlockState(mount).getCollisionShape(level, mount, SableCollisionContext.INSTANCE), "physics sees a plain cube");
            host.limbSlot().take();
            host.onLimbSlotChanged();
            // With the limb gone, nothing stops the same move.
            assertEquals(-1, Entity.collideBoundingBox(null, move, beside, level, List.of()).x, 1e-9);
        } finally {
            server.stopServer();
        }
    }
}
