// Stand-in for Sable's entry point (Sable): sub-levels per level, containment, velocity, clip, actor ticks.
package dev.ryanhcode.sable;

import dev.ryanhcode.sable.api.block.BlockEntitySubLevelActor;
import dev.ryanhcode.sable.api.event.SablePostPhysicsEvent;
import dev.ryanhcode.sable.api.physics.handle.RigidBodyHandle;
import dev.ryanhcode.sable.companion.math.BoundingBox3ic;
import dev.ryanhcode.sable.companion.math.Pose3dc;
import dev.ryanhcode.sable.mixinterface.clip_overwrite.ClipContextExtension;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import org.jetbrains.annotations.Nullable;
import org.joml.Vector3d;
import org.joml.Vector3dc;

public final class Sable {
    public static final Sable HELPER = new Sable();
    private final Map<Level, List<ServerSubLevel>> subLevels = new WeakHashMap<>();
    private long nextId;

    /** Creates a sub-level whose blocks live in the plot box of this level (pose: see ServerSubLevel). */
    public ServerSubLevel create(Level level, BoundingBox3ic plot) {
        ServerSubLevel s = new ServerSubLevel(level, plot, new UUID(0x5AB1EL, ++nextId));
        getAll(level).add(s);
        return s;
    }

    /** The live list of the level's sub-levels. */
    public List<ServerSubLevel> getAll(Level level) {
        return subLevels.computeIfAbsent(level, k -> new ArrayList<>());
    }

    @Nullable
    public SubLevel getContaining(Level level, Vec3 pos) {
        return containing(level, pos.x, pos.y, pos.z);
    }

    @Nullable
    public SubLevel getContaining(BlockEntity be) {
        return be.getLevel() == null ? null : getContaining(be.getLevel(), Vec3.atCenterOf(be.getBlockPos()));
    }

    /** The sub-level whose plot holds the point: the chunk columns its blocks' box spans. */
    @Nullable
    private ServerSubLevel containing(Level level, double x, double y, double z) {
        int cx = (int) Math.floor(x) >> 4, cz = (int) Math.floor(z) >> 4;
        for (ServerSubLevel s : getAll(level)) {
            BoundingBox3ic b = s.getPlot().getBoundingBox();
            if (cx >= b.minX() >> 4 && cx <= b.maxX() >> 4 && cz >= b.minZ() >> 4 && cz <= b.maxZ() >> 4) return s;
        }
        return null;
    }

    /** World velocity at a plot (or world) point: v + w x (world point - world centre); zero outside sub-levels. */
    public Vector3d getVelocity(Level level, Vector3dc point, Vector3d out) {
        ServerSubLevel s = containing(level, point.x(), point.y(), point.z());
        if (s == null) return out.zero();
        Pose3dc pose = s.logicalPose();
        Vector3d r = pose.transformPosition(point, new Vector3d()).sub(pose.position());
        return s.angularVelocity().cross(r, out).add(s.linearVelocity());
    }

    /**
     * Sub-level-aware ray cast: a ray starting in a plot is moved to world space; world blocks outside plots are cast
     * in world space, every other sub-level but the ignored one in its own plot space. The nearest hit wins; a hit on
     * a sub-level is in its plot space.
     */
    public BlockHitResult clip(Level level, ClipContext ctx) {
        Vec3 from = ctx.getFrom(), to = ctx.getTo();
        SubLevel start = getContaining(level, from);
        if (start != null) {
            from = start.logicalPose().transformPosition(from);
            to = start.logicalPose().transformPosition(to);
        }
        SubLevel ignored = ((ClipContextExtension) ctx).sable$getIgnoredSubLevel();
        BlockHitResult best = cast(level, ctx, from, to, null);
        double bestD = best == null ? Double.MAX_VALUE : best.getLocation().distanceTo(from);
        for (ServerSubLevel s : getAll(level)) {
            if (s == ignored) continue;
            Vec3 f = s.logicalPose().transformPositionInverse(from);
            BlockHitResult h = cast(level, ctx, f, s.logicalPose().transformPositionInverse(to), s);
            if (h != null && h.getLocation().distanceTo(f) < bestD) {
                best = h;
                bestD = h.getLocation().distanceTo(f);
            }
        }
        Vec3 back = from.subtract(to);
        return best != null ? best : BlockHitResult.miss(to, Direction.getNearest(back.x, back.y, back.z), BlockPos.containing(to));
    }

    /** The level's voxel walk over world blocks outside plots (only == null) or over only's plot. */
    @Nullable
    private BlockHitResult cast(Level level, ClipContext ctx, Vec3 a, Vec3 b, @Nullable SubLevel only) {
        BlockHitResult h = level.clipBlocks(a, b, ctx.collisionContext(), p -> only == null
                ? containing(level, p.getX() + 0.5, p.getY() + 0.5, p.getZ() + 0.5) != null
                : !only.getPlot().getBoundingBox().contains(p.getX() + 0.5, p.getY() + 0.5, p.getZ() + 0.5));
        return h.getType() == HitResult.Type.MISS ? null : h;
    }

    /** One server tick of every sub-level: sable$tick on each actor block entity in its plot. */
    public void tick(ServerLevel level) {
        for (ServerSubLevel s : List.copyOf(getAll(level))) {
            for (BlockEntitySubLevelActor a : actors(s)) a.sable$tick(s);
        }
    }

    /** One physics step: sable$physicsTick on each actor, then SablePostPhysicsEvent on NeoForge.EVENT_BUS. */
    public void physicsStep(ServerLevel level, double timeStep) {
        for (ServerSubLevel s : List.copyOf(getAll(level))) {
            for (BlockEntitySubLevelActor a : actors(s)) a.sable$physicsTick(s, RigidBodyHandle.of(s), timeStep);
        }
        NeoForge.EVENT_BUS.post(new SablePostPhysicsEvent(level, timeStep));
    }

    private List<BlockEntitySubLevelActor> actors(ServerSubLevel s) {
        List<BlockEntitySubLevelActor> out = new ArrayList<>();
        for (BlockEntity be : s.getLevel().blockEntities()) {
            BlockPos p = be.getBlockPos();
            if (be instanceof BlockEntitySubLevelActor a && !be.isRemoved()
                    && s.getPlot().getBoundingBox().contains(p.getX() + 0.5, p.getY() + 0.5, p.getZ() + 0.5)) out.add(a);
        }
        return out;
    }
}
