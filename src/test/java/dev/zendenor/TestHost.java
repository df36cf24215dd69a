package dev.zendenor;

import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueBoxTransform;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueSettingsBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueSettingsInputHandler;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.companion.math.BoundingBox3i;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaterniond;
import org.joml.Vector3d;

/** Boots the mod once on the stand-in host and builds the levels, ships and players the tests use. */
public final class TestHost {
    static {
        // A client with its integrated server: the mods load, then the client sets up.
        net.neoforged.fml.ModLoader.load(Path.of("target/no-config"));
        net.neoforged.fml.ModLoader.clientSetup();
    }

    private TestHost() {}

    /** A server level with a client copy and stone at y 0 over x, z in [-8, 8]. */
    public static ServerLevel ground() {
        ServerLevel level = new ServerLevel();
        level.client = new Level(true);
        for (BlockPos p : BlockPos.betweenClosed(new BlockPos(-8, 0, -8), new BlockPos(8, 0, 8)))
            level.setBlock(p, Blocks.STONE.defaultBlockState(), 3);
        return level;
    }

    public static MinecraftServer server(ServerLevel level) {
        return new MinecraftServer(level);
    }

    /**
     * A ship whose plot spans min..max (far from the ground) with its plot centre placed at the
     * world point given, unrotated.
     */
    public static ServerSubLevel ship(Level level, BlockPos min, BlockPos max, Vector3d centre) {
        ServerSubLevel ship = Sable.HELPER.create(level, new BoundingBox3i(min.getX(), min.getY(), min.getZ(),
                max.getX(), max.getY(), max.getZ()));
        ship.setPose(centre, new Quaterniond());
        return ship;
    }

    public static Player player(Level level, ItemStack held) {
        Player player = new Player(level);
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        return player;
    }

    /** A right-click on a block face with the main hand, routed as the game does. */
    public static InteractionResult use(Player player, BlockPos pos, Direction face) {
        return ServerPlayerGameMode.useItemOn(player, player.level(), player.getMainHandItem(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos).add(face.getStepX() * 0.5, face.getStepY() * 0.5, face.getStepZ() * 0.5),
                        face, pos, false));
    }

    /** Sets the block, right-clicks its top with the stack given (a limb, or nothing) and returns its block entity. */
    @SuppressWarnings("unchecked")
    public static <T> T place(Level level, BlockPos pos, BlockState state, ItemStack use) {
        level.setBlock(pos, state, 3);
        use(player(level, use), pos, Direction.UP);
        return (T) level.getBlockEntity(pos);
    }

    /** A right-click on the top face; the action-bar lines it gave, in English. */
    public static List<String> click(Player player, BlockPos pos) {
        player.actionBar.clear();
        use(player, pos, Direction.UP);
        return player.actionBar.stream().map(Component::getString).toList();
    }

    /** A player's pick of board value on the given behaviour's panel on one side; the behaviour the click hit, or null. */
    public static ValueSettingsBehaviour panel(Player player, ValueSettingsBehaviour b, Direction side, int value) {
        BlockEntity be = ((BlockEntityBehaviour) b).blockEntity;
        Vec3 at = ((ValueBoxTransform.Sided) b.getSlotPositioning()).fromSide(side)
                .getLocalOffset(be.getLevel(), be.getBlockPos(), be.getBlockState()).add(Vec3.atLowerCornerOf(be.getBlockPos()));
        return ValueSettingsInputHandler.click(player, new BlockHitResult(at, side, be.getBlockPos(), false), 0, value, false);
    }

    public static void tick(MinecraftServer server, int ticks) {
        for (int i = 0; i < ticks; i++) server.tickServer();
    }
}
