package dev.zendenor.leg;

import static org.junit.jupiter.api.Assertions.*;

import dev.ryanhcode.sable.api.physics.collider.SableCollisionContext;
import dev.zendenor.TestHost;
import dev.zendenor.limb.Limb;
import dev.zendenor.registry.ZendenorBlocks;
import dev.zendenor.registry.ZendenorDataComponents;
import dev.zendenor.registry.ZendenorItems;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockCollisions;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import org.joml.Vector3d;
import org.junit.jupiter.api.Test;

class LegCollisionTest {
    @Test
    void j18_legShapeIsFoundPastTheScannedBlocks() {
        ServerLevel level = TestHost.ground();
        MinecraftServer server = TestHost.server(level);
        try {
            BlockPos mount = new BlockPos(1000, 100, 1000);
            TestHost.ship(level, mount.offset(0, -4, 0), mount, new Vector3d(0.5, 10, 0.5)); // high over the ground: foot at full reach
            level.setBlock(mount, ZendenorBlocks.SIMPLE_LEG_MOUNT.getDefaultState(), 3);
            LegHost host = (LegHost) level.getBlockEntity(mount);
            ItemStack limb = ZendenorItems.SHORT_LIMB.asStack();
            limb.set(ZendenorDataComponents.LIMB.get(), new Limb(2.5f, 2f, 0.7f, 1f));
            host.limbSlot().set(limb);
            host.onLimbSlotChanged();
            server.tickServer();
            // Around the foot pad (y 97.5..97.66), cells y 97 only: the mount 3 blocks up is outside the scan.
            AABB foot = new AABB(1000.3, 97.4, 1000.3, 1000.7, 97.8, 1000.7);
            assertFalse(BlockCollisions.collect(level, foot, CollisionContext.empty()).isEmpty());
            assertTrue(BlockCollisions.collect(level, foot.move(0, -0.36, 0), CollisionContext.empty()).isEmpty(), "past the reach");
            assertTrue(BlockCollisions.collect(level, foot, SableCollisionContext.INSTANCE).isEmpty(), "physics sees a plain cube");
            host.limbSlot().take();
            host.onLimbSlotChanged();
            assertTrue(BlockCollisions.collect(level, foot, CollisionContext.empty()).isEmpty());
        } finally {
            server.stopServer();
        }
    }
}
