// Stand-in for Sable's sub-level (Sable): a plot of blocks placed in the world by a pose.
package dev.ryanhcode.sable.sublevel;

import dev.ryanhcode.sable.companion.math.BoundingBox3ic;
import dev.ryanhcode.sable.companion.math.Pose3d;
import java.util.UUID;
import net.minecraft.world.level.Level;

public class SubLevel {
    private final Level level;
    private final Plot plot;
    private final Pose3d pose = new Pose3d();
    private final UUID id;
    boolean removed;

    /** The plot: the block region of the level that holds this sub-level's blocks. */
    public record Plot(BoundingBox3ic getBoundingBox) {
    }

    protected SubLevel(Level level, BoundingBox3ic box, UUID id) {
        this.level = level;
        this.plot = new Plot(box);
        this.id = id;
    }

    public Plot getPlot() {
        return plot;
    }

    /** The pose; mutable here so the host can place the sub-level. */
    public Pose3d logicalPose() {
        return pose;
    }

    public UUID getUniqueId() {
        return id;
    }

    public boolean isRemoved() {
        return removed;
    }

    public Level getLevel() {
        return level;
    }
}
