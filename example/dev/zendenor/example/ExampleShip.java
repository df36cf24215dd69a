/*
 * Loads the mod, then prints each zendenor id in the block, block entity, display source and data
 * component registries, each zendenor item with its Limb when it has one, the main creative tab's
 * items and every config value. It then lays stone ground, makes a ship plot, and fits a short
 * limb into each of four mounts with routed right-clicks. Finally it runs 40 server ticks and
 * prints each leg's status lines and the ship's linear impulse.
 */
package dev.zendenor.example;

import com.simibubi.create.api.registry.CreateBuiltInRegistries;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.api.physics.handle.RigidBodyHandle;
import dev.ryanhcode.sable.companion.math.BoundingBox3i;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.zendenor.config.ZendenorConfig;
import dev.zendenor.content.LegStatusText;
import dev.zendenor.leg.LegHost;
import dev.zendenor.limb.Limb;
import dev.zendenor.registry.ZendenorBlocks;
import dev.zendenor.registry.ZendenorCreativeTabs;
import dev.zendenor.registry.ZendenorItems;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaterniond;
import org.joml.Vector3d;

/** Does the host's part: boots the mod, builds a four-legged ship over stone, ticks it and prints what the mod reports. */
public final class ExampleShip {
    private ExampleShip() {}

    public static void main(String[] args) {
        // Loading must come first: the zendenor entries printed below are registered by the mod's
        // constructor.
        net.neoforged.fml.ModLoader.load(Path.of("config"));
        print("Blocks", BuiltInRegistries.BLOCK);
        print("Block entity types", BuiltInRegistries.BLOCK_ENTITY_TYPE);
        print("Display sources", CreateBuiltInRegistries.DISPLAY_SOURCE);
        print("Data components", BuiltInRegistries.DATA_COMPONENT_TYPE);
        System.out.println("Items:");
        for (var id : BuiltInRegistries.ITEM.keySet()) {
            if (!id.getNamespace().equals("zendenor")) continue;
            // Limb.of gives null for an item that is not a limb, and then only the id is printed.
            Limb limb = Limb.of(new ItemStack(BuiltInRegistries.ITEM.get(id)));
            System.out.println("  " + id + (limb == null ? "" : " " + limb));
        }
        System.out.println("Creative tab " + BuiltInRegistries.CREATIVE_MODE_TAB.getKey(ZendenorCreativeTabs.MAIN.get()) + ":");
        ZendenorCreativeTabs.MAIN.get().getDisplayItems().forEach(s -> System.out.println("  " + s.getHoverName().getString()));
        // Reports "defaults" when no config file was loaded, so the values below are the spec's
        // defaults.
        System.out.println("Config (" + (ZendenorConfig.SPEC.isLoaded() ? "loaded" : "defaults") + "):");
        // Each value's path is joined with dots, so the path ["hydraulic", "linkRange"] prints as
        // hydraulic.linkRange.
        ZendenorConfig.SPEC.getValues().forEach(v -> System.out.println("  " + String.join(".", v.getPath()) + " = " + v.get()));

        // Stone ground at y 0; the ship's plot lies far away and its pose places it over the ground.
        ServerLevel level = new ServerLevel();
        // The inclusive corners -2..10 give a 13 by 13 slab that lies under the ship's pose at x,
        // z 4.5.
        for (BlockPos p : BlockPos.betweenClosed(new BlockPos(-2, 0, -2), new BlockPos(10, 0, 10))) level.setBlock(p, Blocks.STONE.defaultBlockState(), 3);
        // The plot's minimum corner; the mounts sit in its bottom row at y 100.
        BlockPos min = new BlockPos(1000, 100, 1000);
        // The plot box spans 1000..1002 on x and z and 100..101 on y, which is 3 by 2 by 3 blocks.
        ServerSubLevel ship = Sable.HELPER.create(level, new BoundingBox3i(1000, 100, 1000, 1002, 101, 1002));
        ship.setMass(2000);
        // Fills the plot's upper row, y 101, with 9 stone blocks above the mount row.
        for (BlockPos p : BlockPos.betweenClosed(min.above(), min.offset(2, 1, 2))) level.setBlock(p, Blocks.STONE.defaultBlockState(), 3);
        // Mount faces 1.8 blocks over the stone top at y 1.
        ship.setPose(new Vector3d(4.5, 1 + 1.8 + 1, 4.5), new Quaterniond());

        Player player = new Player(level);
        // The four corners of the 3 by 3 mount row, two blocks apart on x and z.
        List<BlockPos> mounts = List.of(min, min.offset(2, 0, 0), min.offset(0, 0, 2), min.offset(2, 0, 2));
        for (BlockPos p : mounts) {
            level.setBlock(p, ZendenorBlocks.SIMPLE_LEG_MOUNT.getDefaultState(), 3);
            // A fresh limb stack goes into the hand for each mount.
            ItemStack limb = ZendenorItems.SHORT_LIMB.asStack();
            player.setItemInHand(InteractionHand.MAIN_HAND, limb);
            // The click hits the mount's centre on its north face and goes through the game's own
            // item-use path.
            ServerPlayerGameMode.useItemOn(player, level, limb, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(p), Direction.NORTH, p, false));
        }
        // Shows any action-bar messages the four clicks produced.
        player.actionBar.forEach(c -> System.out.println("Action bar: " + c.getString()));

        MinecraftServer server = new MinecraftServer(level);
        // 40 ticks give the legs time to act before their state is read.
        for (int i = 0; i < 40; i++) server.tickServer();
        for (BlockPos p : mounts) {
            System.out.println("Leg at " + p + ":");
            // The mount's block entity is read through LegHost to get its status lines.
            LegStatusText.mount((LegHost) level.getBlockEntity(p)).forEach(c -> System.out.println("  " + c.getString()));
        }
        // Reads the last entry of the ship's totals list and prints its linear part.
        System.out.println("Impulse on the ship over the last tick: " + RigidBodyHandle.of(ship).totals().get(RigidBodyHandle.of(ship).totals().size() - 1).linear());
        server.stopServer();
    }

    /**
     * Prints the title, then each id of the registry in the zendenor namespace on its own indented
     * line.
     */
    private static void print(String title, Registry<?> registry) {
        System.out.println(title + ":");
        registry.keySet().stream().filter(id -> id.getNamespace().equals("zendenor")).forEach(id -> System.out.println("  " + id));
    }
}
