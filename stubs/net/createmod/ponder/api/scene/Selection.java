// Stand-in for Selection (Ponder): a set of scene positions.
package net.createmod.ponder.api.scene;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;

public class Selection implements Iterable<BlockPos> {
    private final Set<BlockPos> positions;

    private Selection(Set<BlockPos> positions) { this.positions = positions; }

    /** The box between two corners, both included. */
    public static Selection of(BlockPos a, BlockPos b) {
        Set<BlockPos> set = new LinkedHashSet<>();
        for (int x = Math.min(a.getX(), b.getX()); x <= Math.max(a.getX(), b.getX()); x++)
            for (int y = Math.min(a.getY(), b.getY()); y <= Math.max(a.getY(), b.getY()); y++)
                for (int z = Math.min(a.getZ(), b.getZ()); z <= Math.max(a.getZ(), b.getZ()); z++)
                    set.add(new BlockPos(x, y, z));
        return new Selection(set);
    }

    public Selection add(Selection other) {
        Set<BlockPos> set = new LinkedHashSet<>(positions);
        set.addAll(other.positions);
        return new Selection(set);
    }

    public Selection substract(Selection other) {
        Set<BlockPos> set = new LinkedHashSet<>(positions);
        set.removeAll(other.positions);
        return new Selection(set);
    }

    @Override
    public Iterator<BlockPos> iterator() { return positions.iterator(); }

    @Override
    public String toString() { return positions.size() + " blocks"; }
}
