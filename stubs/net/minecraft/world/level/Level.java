// Stand-in for Minecraft's Level: blocks, block entities, redstone, sounds, entities, ticks, clip and save.
package net.minecraft.world.level;

import dev.ryanhcode.sable.Sable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import org.jetbrains.annotations.Nullable;

public class Level implements LevelAccessor {
    public final boolean isClientSide;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<BlockPos, Integer> power = new HashMap<>();
    public final Set<Long> unloadedChunks = new HashSet<>();
    public final List<Entity> entities = new ArrayList<>();
    public final List<PlayedSound> sounds = new ArrayList<>();
    /** The client copy that update packets reach, when the host keeps one. */
    public @Nullable Level client;
    protected long gameTime;

    public record PlayedSound(BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    public Level(boolean isClientSide) { this.isClientSide = isClientSide; }

    @Override
    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }

    @Override
    public @Nullable BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    public Collection<BlockEntity> blockEntities() { return new ArrayList<>(blockEntities.values()); }

    public void setBlockEntity(BlockEntity be) {
        be.setLevel(this);
        be.clearRemoved();
        BlockEntity old = blockEntities.put(be.getBlockPos(), be);
        if (old != null && old != be) old.setRemoved();
        be.onLoad();
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.setRemoved();
    }

    /**
     * Never calls onPlace or the neighbour shape updates the game runs here; only flags 1, 2 and
     * 64 are read.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (old.equals(state)) return false;
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos, state);
        if (!isClientSide) old.onRemove(this, pos, state, (flags & 64) != 0);
        BlockEntity be = blockEntities.get(pos);
        if (be != null && !state.is(old.getBlock())) removeBlockEntity(pos);
        else if (be != null) be.setBlockState(state);
        if (state.getBlock() instanceof EntityBlock eb && getBlockEntity(pos) == null) {
            BlockEntity created = eb.newBlockEntity(pos, state);
            if (created != null) setBlockEntity(created);
        }
        if ((flags & 2) != 0) sendBlockUpdated(pos, old, state, flags);
        if ((flags & 1) != 0) updateNeighborsAt(pos, state.getBlock());
        return true;
    }

    /**
     * Always places air; the game places the block of the fluid at pos, such as water, instead.
     */
    public boolean removeBlock(BlockPos pos, boolean moving) { return setBlock(pos, Blocks.AIR.defaultBlockState(), 3 | (moving ? 64 : 0)); }

    public boolean isLoaded(BlockPos pos) { return !unloadedChunks.contains(ChunkPos.asLong(pos)); }

    public long getGameTime() { return gameTime; }

    /**
     * Only records the sound; the game sends it to nearby players other than the given one.
     */
    public void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new PlayedSound(pos, sound, source, volume, pitch));
    }

    public boolean addFreshEntity(Entity entity) { return entities.add(entity); }

    /** Host side: a redstone source of this power at pos, as a lever or a powered block would be. */
    public void setPower(BlockPos pos, int signal) {
        if (signal > 0) power.put(pos, signal);
        else power.remove(pos);
        updateNeighborsAt(pos, getBlockState(pos).getBlock());
    }

    /**
     * The direction is ignored, and power set through setPower stands in for block signals; the
     * game asks the state at pos for its signal toward that side.
     */
    public int getSignal(BlockPos pos, Direction direction) { return power.getOrDefault(pos, 0); }

    public boolean hasNeighborSignal(BlockPos pos) {
        for (Direction d : Direction.values()) if (getSignal(pos.relative(d), d) > 0) return true;
        return false;
    }

    /**
     * Notifies each neighbour at once in Direction.values() order; the game queues these updates
     * and visits west, east, down, up, north, south.
     */
    public void updateNeighborsAt(BlockPos pos, Block source) {
        for (Direction d : Direction.values()) {
            BlockPos n = pos.relative(d);
            getBlockState(n).handleNeighborChanged(this, n, source, pos, false);
        }
    }

    public BlockHitResult clip(ClipContext ctx) { return Sable.HELPER.clip(this, ctx); }

    /** A voxel walk from a to b against the blocks' collision shapes, skipping positions the filter names. */
    public BlockHitResult clipBlocks(Vec3 a, Vec3 b, CollisionContext ctx, Predicate<BlockPos> skip) {
        Vec3 d = b.subtract(a);
        double len = d.length();
        BlockPos pos = BlockPos.containing(a);
        int[] cell = {pos.getX(), pos.getY(), pos.getZ()}, step = new int[3];
        double[] o = {a.x, a.y, a.z}, dir = {d.x, d.y, d.z}, tMax = new double[3], tDelta = new double[3];
        for (int i = 0; i < 3; i++) {
            step[i] = dir[i] > 0 ? 1 : dir[i] < 0 ? -1 : 0;
            tDelta[i] = step[i] == 0 ? Double.POSITIVE_INFINITY : Math.abs(1 / dir[i]);
            double edge = step[i] > 0 ? cell[i] + 1 - o[i] : o[i] - cell[i];
            tMax[i] = step[i] == 0 ? Double.POSITIVE_INFINITY : edge * tDelta[i];
        }
        int guard = (int) (len * 3) + 8;
        while (guard-- > 0) {
            BlockPos p = new BlockPos(cell[0], cell[1], cell[2]);
            if (!skip.test(p)) {
                BlockHitResult hit = getBlockState(p).getCollisionShape(this, p, ctx).clip(a, b, p);
                if (hit != null) return hit;
            }
            int i = tMax[0] < tMax[1] ? (tMax[0] < tMax[2] ? 0 : 2) : (tMax[1] < tMax[2] ? 1 : 2);
            if (tMax[i] > 1) break;
            cell[i] += step[i];
            tMax[i] += tDelta[i];
        }
        return BlockHitResult.miss(b, Direction.getNearest(d.x, d.y, d.z), BlockPos.containing(b));
    }

    /** Hands the block's update packet to the client copy, as the server's chunk sync does. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        if (client == null) return;
        if (newState.isAir()) client.blocks.remove(pos);
        else client.blocks.put(pos, newState);
        BlockEntity be = getBlockEntity(pos);
        BlockEntity copy = client.getBlockEntity(pos);
        if (be == null) {
            if (copy != null) client.removeBlockEntity(pos);
            return;
        }
        if (copy == null || copy.getType() != be.getType()) {
            copy = be.getType().create(pos, newState);
            client.setBlockEntity(copy);
        }
        copy.setBlockState(newState);
        copy.handleUpdateTag(be.getUpdateTag(HolderLookup.Provider.EMPTY), HolderLookup.Provider.EMPTY);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tick() {
        gameTime++;
        for (BlockEntity be : blockEntities()) {
            if (be.isRemoved() || getBlockEntity(be.getBlockPos()) != be) continue;
            BlockState state = be.getBlockState();
            // Skips the game's check that the type is valid for the state before each tick, and
            // asks for the ticker anew every tick.
            if (state.getBlock() instanceof EntityBlock eb) {
                BlockEntityTicker ticker = eb.getTicker(this, state, (BlockEntityType) be.getType());
                if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
            }
        }
    }

    /** Saves every block and block entity, as the chunks would. */
    public CompoundTag save(HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        blocks.forEach((pos, state) -> {
            CompoundTag b = new CompoundTag();
            b.putIntArray("Pos", new int[] {pos.getX(), pos.getY(), pos.getZ()});
            b.putString("Name", BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
            CompoundTag props = new CompoundTag();
            state.getValues().forEach((p, v) -> props.putString(p.getName(), v.toString().toLowerCase()));
            b.put("Properties", props);
            BlockEntity be = getBlockEntity(pos);
            if (be != null) b.put("BlockEntity", be.saveWithFullMetadata(registries));
            list.add(b);
        });
        CompoundTag tag = new CompoundTag();
        tag.put("Blocks", list);
        tag.putLong("Time", gameTime);
        return tag;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void load(CompoundTag tag, HolderLookup.Provider registries) {
        gameTime = tag.getLong("Time");
        for (Tag t : tag.getList("Blocks", Tag.TAG_COMPOUND)) {
            CompoundTag b = (CompoundTag) t;
            int[] p = b.getIntArray("Pos");
            BlockPos pos = new BlockPos(p[0], p[1], p[2]);
            Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(b.getString("Name")));
            BlockState state = block.defaultBlockState();
            CompoundTag props = b.getCompound("Properties");
            for (Property prop : block.getStateDefinition().getProperties()) {
                var v = prop.getValue(props.getString(prop.getName()));
                if (v.isPresent()) state = state.setValue(prop, (Comparable) v.get());
            }
            blocks.put(pos, state);
            if (b.contains("BlockEntity")) {
                BlockEntity be = BlockEntity.loadStatic(pos, state, b.getCompound("BlockEntity"), registries);
                if (be != null) setBlockEntity(be);
            }
        }
    }
}
