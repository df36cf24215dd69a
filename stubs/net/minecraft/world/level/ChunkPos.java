// Stand-in for Minecraft's ChunkPos: packed chunk coordinates.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public final class ChunkPos {
    /**
     * Unlike the game's ChunkPos, this has no instances and keeps only the packing helpers.
     */
    private ChunkPos() {}

    public static long asLong(int x, int z) { return (long) x & 0xFFFFFFFFL | ((long) z & 0xFFFFFFFFL) << 32; }

    public static long asLong(BlockPos pos) { return asLong(pos.getX() >> 4, pos.getZ() >> 4); }
}
