package dev.zendenor.content.controller;

import dev.zendenor.content.hydraulic.HydraulicLegMountBlockEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Repairs leg-controller links after blocks move. Each moved block is recorded here; a
 * single {@link #flush} then repairs the link list of every moved controller and the
 * controller offset of every moved leg mount in one pass.
 */
public final class LinkMoves {

    /**
     * One recorded move. Positions are immutable copies.
     */
    private record Move(ServerLevel level, BlockPos from, BlockPos to) {}

    private static final List<Move> MOVES = new ArrayList<>();

    private LinkMoves() {}

    /** Record a block that moved from {@code from} to {@code to} (same dimension). */
    public static synchronized void record(ServerLevel level, BlockPos from, BlockPos to) {
        MOVES.add(new Move(level, from.immutable(), to.immutable()));
    }

    /**
     * Repair links for all recorded moves, then forget them.
     */
    public static synchronized void flush() {
        if (MOVES.isEmpty()) return;
        Map<ServerLevel, Map<BlockPos, BlockPos>> byLevel = new HashMap<>();
        for (Move m : MOVES) {
            // If one position is recorded twice, the later destination wins.
            byLevel.computeIfAbsent(m.level, k -> new HashMap<>()).put(m.from, m.to);
        }
        // Cleared before repairing, so a failure partway through does not replay the same moves.
        MOVES.clear();
        byLevel.forEach((level, moved) -> moved.forEach((from, to) -> {
            // Looks up entities at the destination, so this must run after the moved blocks are in
            // place.
            BlockEntity be = level.getBlockEntity(to);
            if (be instanceof LegControllerBlockEntity c) {
                // Rebuild the list in one write; links whose leg did not move are dropped.
                List<BlockPos> rebuilt = new ArrayList<>();
                for (BlockPos off : c.links()) {
                    // Old leg position is from + off, and the new offset is its destination minus
                    // to. For example, a controller moved from 0,0,0 to 10,0,0 with link 2,0,0
                    // whose leg moved to 12,0,0 keeps offset 2,0,0.
                    BlockPos legTo = moved.get(from.offset(off));
                    if (legTo != null) rebuilt.add(legTo.subtract(to));
                }
                c.replaceLinks(rebuilt);
            } else if (be instanceof HydraulicLegMountBlockEntity mount && mount.controllerPos() != null) {
                // controllerPos() minus to recovers the stored offset, from which the controller's
                // old position is found. If the controller did not move in this batch, the mount's
                // link is cleared.
                BlockPos ctrlTo = moved.get(from.offset(mount.controllerPos().subtract(to)));
                mount.setControllerOffset(ctrlTo == null ? null : ctrlTo.subtract(to));
            }
        }));
    }

    /** Drop any recorded moves. */
    public static synchronized void clear() {
        MOVES.clear();
    }
}
