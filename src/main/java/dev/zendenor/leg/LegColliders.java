/*
 * Keeps two registries of block positions, one for the client side and one for the server side,
 * each bucketed by the key of the chunk holding the position. The registries also track the
 * largest reach ever added. `add` and `remove` keep every bucket non-empty, so `any` reduces to a
 * map emptiness check. `near` uses the bucket keys to visit only the chunks that cover an expanded
 * box, and `margin` derives a width for that expansion from the recorded reach.
 */
package dev.zendenor.leg;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;

public final class LegColliders {
	private static final Long2ObjectOpenHashMap<Set<BlockPos>> CLIENT = new Long2ObjectOpenHashMap<>();
	private static final Long2ObjectOpenHashMap<Set<BlockPos>> SERVER = new Long2ObjectOpenHashMap<>();
	/**
	 * Only ever raised, by `add`; neither `remove` nor `clear` lowers it. Starting at 1.0 keeps
	 * `margin()` at 2 or more.
	 */
	private static volatile double maxReach = 1.0;

	private LegColliders() {}

	private static Long2ObjectOpenHashMap<Set<BlockPos>> map(boolean client) {
		return client ? CLIENT : SERVER;
	}

	public static synchronized void add(boolean client, BlockPos pos, double reach) {
		// The immutable copy keeps a mutable caller position from moving the stored entry after
		// the call.
		map(client).computeIfAbsent(ChunkPos.asLong(pos), k -> new HashSet<>()).add(pos.immutable());
		if (reach > maxReach) maxReach = reach;
	}

	public static synchronized void remove(boolean client, BlockPos pos) {
		long key = ChunkPos.asLong(pos);
		Set<BlockPos> set = map(client).get(key);
		if (set == null) return;

		set.remove(pos);
		// Dropping the empty bucket keeps `any` false once the last position in a map is removed.
		if (set.isEmpty()) map(client).remove(key);
	}

	public static synchronized void clear(boolean client) {
		map(client).clear();
	}

	public static synchronized boolean any(boolean client) {
		return !map(client).isEmpty();
	}

	public static double maxReach() {
		return maxReach;
	}

	public static int margin() {
		// Rounds the reach up to whole blocks and adds one, e.g. a maxReach of 2.3 gives ceil 3
		// plus 1, so 4.
		return (int) Math.ceil(maxReach) + 1;
	}

	public static synchronized List<BlockPos> near(
			boolean client, BlockPos min, BlockPos max, int margin) {
		var m = map(client);
		if (m.isEmpty()) return List.of();

		List<BlockPos> out = new ArrayList<>();
		int x0 = min.getX() - margin, y0 = min.getY() - margin, z0 = min.getZ() - margin;
		int x1 = max.getX() + margin, y1 = max.getY() + margin, z1 = max.getZ() + margin;

		// The arithmetic shift floors to chunk coordinates, so x0 = -1 maps to chunk -1 rather
		// than 0.
		for (int cx = x0 >> 4; cx <= x1 >> 4; cx++)
			for (int cz = z0 >> 4; cz <= z1 >> 4; cz++) {
                Set<BlockPos> set = m.get(ChunkPos.asLong(cx, cz));
				if (set == null) continue;

				for (BlockPos p : set) {
					boolean inScan = p.getX() >= min.getX() && p.getX() <= max.getX()
							&& p.getY() >= min.getY() && p.getY() <= max.getY()
							&& p.getZ() >= min.getZ() && p.getZ() <= max.getZ();
					boolean inMargin = p.getX() >= x0 && p.getX() <= x1
							&& p.getY() >= y0 && p.getY() <= y1
							&& p.getZ() >= z0 && p.getZ() <= z1;
					// Keeps only positions in the ring between the scan box and the expanded box;
					// positions inside the scan box itself are left out.
					if (inMargin && !inScan) out.add(p);
				}
			}
		return out;
	}
}
