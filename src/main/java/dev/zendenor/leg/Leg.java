package dev.zendenor.leg;

import dev.zendenor.config.ZendenorConfig;
import dev.zendenor.limb.Limb;
import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.api.physics.force.ForceTotal;
import dev.ryanhcode.sable.api.physics.handle.RigidBodyHandle;
import dev.ryanhcode.sable.api.physics.mass.MassData;
import dev.ryanhcode.sable.companion.math.BoundingBox3ic;
import dev.ryanhcode.sable.companion.math.Pose3dc;
import dev.ryanhcode.sable.mixinterface.clip_overwrite.ClipContextExtension;
import dev.ryanhcode.sable.physics.config.dimension_physics.DimensionPhysicsData;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.createmod.catnip.levelWrappers.WrappedLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3d;

/**
 * The logic half of a Leg: the mount a limb is attached to. Each server tick the mount probes along
 * its facing axis and debounces the contact; each physics tick it applies a normal spring+damper
 * impulse at the foot point, plus grip and wall impulses for feet. Impulses are queued through
 * {@link ShipLegs} and applied in {@link #flushForces}.
 */
public final class Leg {

    // ---- tunables ----
    static final double FOOT_SAMPLE = 0.28;    // lateral foot-sole sample offset from the face centre
    static final int DEBOUNCE_TICKS = 6;       // ticks a lost or jumped sighting is held
    static final double DEBOUNCE_JUMP = 0.3;   // farther than held+this counts as a loss
    static final double STEP_TOL = 0.5;        // a contact this much closer than expected is a step / wall
    static final double WALL_BIAS = 0.1;       // velocity margin added to a wall contact
    static final double FOOT_FALL_RATE = 3.0;  // m/s an airborne foot extends back toward full reach
    static final double BUMP_DIST = 0.1;       // below this contact distance the stiff bump spring kicks in
    static final double BUMP_STIFFNESS = 10.0; // bump spring multiplier on the firm stiffness
    static final double MIN_FACING = 0.25;     // minimum cos between the hit normal and the leg axis
    static final double GRIP_DAMP = 0.8;       // tangential velocity kill fraction of the grip impulse
    static final double TICK = 0.05;           // s/tick
    public static final double TUCKED_REACH = 0.3;  // the folded floor of reach()
    static final double OVERREACH_TILT = Math.toRadians(2.0);
    static final int OVERREACH_TICKS = 20;     // ticks a changed overreach candidate must persist before it flips
    static final double LOAD_SMOOTH = 0.2;     // first-order follow of the normal force

    // ---- NBT keys ----
    public static final String NBT_STATUS = "Status";

    private final LegHost host;

    /** A ground sighting along the mount axis, in the craft's local frame. */
    public record GroundHit(double distance, Vec3 location, Vector3d normalLocal, @Nullable SubLevel subLevel) {}

    private final ForceTotal forceTotal = new ForceTotal();

    // ---- server runtime state ----
    private UUID shipId;
    private int tickCounter;
    private GroundHit ground;             // debounced sighting the spring works against
    private Vec3 anchor;                  // grip anchor, local to anchorFrame (world when null)
    private SubLevel anchorFrame;
    private int lostTicks;
    private boolean everGrounded;
    private boolean resumeFromGround;     // snap rest to the actual stance on the first sighting after reactivation
    private double footExt = Double.NaN;  // current foot extension, seeded at full reach
    private boolean clientEverGrounded;
    // Body-local lateral directions of the wall-class samples found this tick.
    private List<Vector3d> walls = List.of();
    private double lastNormalForce;
    private double lastVelAxis;
    private double lastK;
    private double lastAnchorOffset;
    private boolean lastSlip;
    private int lastWallHits;
    double rest = Double.NaN;
    boolean probed;
    double lastTiltDisp = Double.NaN;
    double antiRollForce;

    // ---- client animation state ----
    private Vector3d kneeDir;
    private double clientReach = Double.NaN;
    private double clientReachPrev = Double.NaN;
    private volatile boolean onShip;
    private volatile int collisionReach16;

    // ---- status broadcast (server→client) ----
    private boolean statusGrounded;
    private boolean statusOverreach;
    private float statusLoad;
    private float statusReach = Float.NaN;
    private double loadAvg;
    private int overreachFlip;
    private boolean sentGrounded;
    private boolean sentOverreach;
    private float sentLoad = -1f;
    private float sentReach = -1f;
    private double displayReach = Double.NaN;

    public Leg(LegHost host) {
        this.host = host;
    }

    private BlockEntity be() {
        return this.host.asBlockEntity();
    }

    private Level level() {
        return this.be().getLevel();
    }

    public BlockPos pos() {
        return this.be().getBlockPos();
    }

    /** The facing axis of the mount; DOWN when the block state carries none. */
    public Direction facing() {
        BlockState state = this.be().getBlockState();
        return state.hasProperty(BlockStateProperties.FACING) ? state.getValue(BlockStateProperties.FACING) : Direction.DOWN;
    }

    /** A foot is a mount facing DOWN. */
    public boolean isFoot() {
        return this.facing() == Direction.DOWN;
    }

    @Nullable
    public Limb limb() {
        return this.host.limb();
    }

    /** The leg has a limb and its settings mark it active. */
    public boolean participating() {
        return this.host.limb() != null && this.host.legSettings().active();
    }

    /** An engaged foot whose block entity is still present. */
    boolean isFootNow() {
        return !this.be().isRemoved() && this.participating() && this.isFoot();
    }

    /**
     * The reach at the current fold: the limb's reach at fold 0, down to {@link #TUCKED_REACH}
     * at fold 1, interpolated linearly between.
     */
    public double reach() {
        var limb = this.host.limb();
        if (limb == null) {
            return 0;
        }
        var settings = this.host.legSettings();
        double fold = settings.fold();
        if (fold <= 0) {
            return limb.reach();
        }
        double tucked = Math.min(TUCKED_REACH, limb.reach());
        // Linear blend from the limb reach at fold 0 to the tucked floor at fold 1, with folds
        // above 1 treated as 1. For example, a limb reach of 2.0 at fold 0.5 gives 0.3 + 1.7 * 0.5
        // = 1.15. The min keeps a limb shorter than TUCKED_REACH from growing when folded.
        return tucked + (limb.reach() - tucked) * (1.0 - Math.min(1.0, fold));
    }

    double minRest() {
        var limb = this.host.limb();
        return limb == null ? 0.0 : Math.min(limb.minRest(), this.reach());
    }

    double clampRest(double r) {
        return Math.max(this.minRest(), Math.min(this.reach(), r));
    }

    /** The softening setting clamped to [0, 1]: 0 = full stiffness, 1 = none. */
    double softening() {
        return Math.max(0.0, Math.min(1.0, this.host.legSettings().softening()));
    }

    double strokeRate() {
        var limb = this.host.limb();
        return limb == null ? 0.0 : this.host.legSettings().strokeRate(limb);
    }

    public double rest() {
        return this.rest;
    }

    /** Restores a saved rest length; NaN when there is no limb or nothing was saved. */
    public void setSavedRest(double saved) {
        var limb = this.host.limb();
        this.rest = limb != null && !Double.isNaN(saved) ? limb.clampRest(saved) : Double.NaN;
    }

    /** The limb's ride target clamped into this leg's rest range. */
    double rideTarget() {
        var limb = this.host.limb();
        return limb == null ? 0.0 : this.clampRest(this.host.legSettings().rideTarget(limb));
    }

    /** Position of the mount face centre in plot space. */
    private Vec3 mountFace() {
        var f = this.facing();
        return this.be().getBlockPos().getCenter().add(f.getStepX() * 0.5, f.getStepY() * 0.5, f.getStepZ() * 0.5);
    }

    /**
     * Casts the centre ray plus lateral foot samples along the two axes perpendicular to the facing.
     * Once a foot depth is known, samples hitting more than {@link #STEP_TOL} closer than it are
     * collected into {@code wallsOut} instead of counting as ground; otherwise the closest hit wins.
     */
    private GroundHit castGround(SubLevel self, double reach, double footDepth, @Nullable List<Vector3d> wallsOut) {
        var f = this.facing();
        var axisVec = new Vec3(f.getStepX(), f.getStepY(), f.getStepZ());
        var centre = this.mountFace();
        GroundHit best = this.castRay(self, centre, axisVec, reach);
        for (var a : Direction.Axis.values()) {
            if (a == f.getAxis()) {
                continue;
            }
            var u = new Vec3(a == Direction.Axis.X ? 1 : 0, a == Direction.Axis.Y ? 1 : 0, a == Direction.Axis.Z ? 1 : 0);
            for (int sign = 1; sign >= -1; sign -= 2) {
                var off = u.scale(sign);
                var h = this.castRay(self, centre.add(off.scale(FOOT_SAMPLE)), axisVec, reach);
                if (h == null) {
                    continue;
                } else if (footDepth < reach + 1.0 && h.distance() < footDepth - STEP_TOL) {
                    if (wallsOut != null) {
                        wallsOut.add(new Vector3d(off.x, off.y, off.z));
                    }
                } else if (best == null || h.distance() < best.distance()) {
                    best = h;
                }
            }
        }
        return best;
    }

    /** One ray from {@code from} along {@code axis}, ignoring the leg's own sub-level. */
    private GroundHit castRay(SubLevel self, Vec3 from, Vec3 axis, double reach) {
        var level = this.level();
        var to = from.add(axis.scale(reach));
        var ctx = new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, CollisionContext.empty());
        ((ClipContextExtension) ctx).sable$setIgnoredSubLevel(self);
        BlockHitResult hit = level.clip(ctx);
        if (hit.getType() == HitResult.Type.MISS) {
            return null;
        }
        // Bring the hit point and normal into this craft's local frame, via the hit sub-level if any.
        Pose3dc pose = self.logicalPose();
        var other = Sable.HELPER.getContaining(level, hit.getLocation());
        var worldHit = other == null ? hit.getLocation() : other.logicalPose().transformPosition(hit.getLocation());
        var localHit = pose.transformPositionInverse(worldHit);
        var d = hit.getDirection();
        var n = new Vector3d(d.getStepX(), d.getStepY(), d.getStepZ());
        if (other != null) {
            other.logicalPose().transformNormal(n);
        }
        pose.transformNormalInverse(n);
        // Distance is the projection on the axis, so a lateral foot sample offset does not
        // lengthen it.
        double dist = localHit.subtract(from).dot(axis);
        // Hits behind the face, beyond reach, or on surfaces not facing the leg are not support.
        double facesLeg = -n.dot(axis.x, axis.y, axis.z);
        if (dist < 0 || dist > reach || facesLeg < MIN_FACING) {
            return null;
        }
        return new GroundHit(dist, hit.getLocation(), n, other);
    }

    /**
     * Holds the previous sighting for up to {@link #DEBOUNCE_TICKS} when the fresh one is missing or
     * jumps more than {@link #DEBOUNCE_JUMP} farther on the same sub-level.
     */
    private GroundHit debounce(GroundHit fresh) {
        var held = this.ground;
        // A farther jump only counts as a loss on the same sub-level; a sighting on a different
        // frame is taken at once. A held sighting survives at most 6 ticks, and any accepted
        // sighting resets the count.
        boolean lost = fresh == null || (held != null && fresh.subLevel() == held.subLevel() && fresh.distance() > held.distance() + DEBOUNCE_JUMP);
        if (held != null && lost && this.lostTicks < DEBOUNCE_TICKS) {
            this.lostTicks++;
            return held;
        }
        this.lostTicks = 0;
        return fresh;
    }

    public void serverTick(ServerSubLevel subLevel) {
        this.onShip = true;
        var limb = this.host.limb();
        // An inactive leg with a limb keeps its rest and flags a resume, so reactivation snaps
        // rest to the actual stance instead of springing to the old one.
        if (limb == null || !this.host.legSettings().active()) {
            this.deactivate();
            if (limb != null) {
                this.resumeFromGround = true;
            }
            // Collider reach is kept in sixteenths; a reach of 1.25 stores 20.
            this.collisionReach16 = limb == null ? 0 : (int) Math.round(this.reach() * 16.0);
            this.clearStatus();
            this.statusReach = limb == null ? Float.NaN : (float) this.reach();
            return;
        }
        double reach = this.reach();
        // Rest is seeded from the ride target and clamped down when folding shortens the reach.
        if (Double.isNaN(this.rest)) {
            this.rest = this.rideTarget();
        } else if (this.rest > reach) {
            this.rest = reach;
        }
        if (Double.isNaN(this.footExt)) {
            this.footExt = reach;
        }
        this.trackShip(subLevel);
        // footExt must be updated from last tick's contact before casting, since it sets this
        // tick's wall depth. An airborne foot re-extends at 3 m/s, which is 0.15 per tick, and
        // never past reach.
        this.footExt = this.ground != null ? this.ground.distance() : Math.min(reach, this.footExt + FOOT_FALL_RATE * TICK);
        // Until the first contact, the sentinel disables wall classification in castGround.
        double footDepth = !this.everGrounded ? Double.MAX_VALUE : this.footExt;
        var newWalls = new ArrayList<Vector3d>();
        var fresh = this.castGround(subLevel, reach, footDepth, newWalls);
        if (this.isFoot() && fresh != null && this.everGrounded) {
            // Ground that appeared closer than this tick's own axial travel explains is a step: lower rest by it.
            double before = this.ground != null ? this.ground.distance() : Math.min(this.rest, reach);
            double approach = Math.max(0.0, -this.lastVelAxis * TICK);
            double appeared = before - fresh.distance() - approach;
            if (appeared > STEP_TOL) {
                this.rest = Math.max(this.minRest(), this.rest - appeared);
            }
        }
        this.walls = newWalls;
        this.ground = this.debounce(fresh);
        if (this.ground != null) {
            this.everGrounded = true;
        }
        // The flag is cleared even without a sighting, so the snap is attempted once.
        if (this.resumeFromGround) {
            if (this.ground != null) {
                this.rest = this.clampRest(this.ground.distance());
            }
            this.resumeFromGround = false;
        }
        this.collisionReach16 = (int) Math.round((this.ground == null ? reach : this.ground.distance()) * 16.0);
        // A lost contact or a contact on another frame drops the grip anchor.
        if (this.ground == null || this.ground.subLevel() != this.anchorFrame) {
            this.anchor = null;
            this.anchorFrame = this.ground == null ? null : this.ground.subLevel();
        }
        this.probed = true;
        this.updateStatus(subLevel);
        // Marks the block entity dirty once every 20 ticks rather than every tick.
        if (++this.tickCounter % 20 == 0) {
            this.be().setChanged();
        }
    }

    private void updateStatus(ServerSubLevel subLevel) {
        this.statusGrounded = this.ground != null;
        this.statusReach = (float) this.usedFootDistance();
        // statusLoad is the smoothed normal force as a fraction of the ship's weight; 1.0 means
        // this leg carries all of it.
        double weight = subLevel.getMassTracker().getMass() * DimensionPhysicsData.getGravity(this.level()).length();
        // First-order follow: a jump from 0 to 1000 reads 200, 360, 488 and so on.
        this.loadAvg += (this.lastNormalForce - this.loadAvg) * LOAD_SMOOTH;
        this.statusLoad = weight > 0.0 ? (float) (this.loadAvg / weight) : 0.0f;
        Vector3d up = subLevel.logicalPose().transformNormal(new Vector3d(0.0, 1.0, 0.0), new Vector3d());
        // Clamped because rounding can push up.y just past plus or minus 1, where acos returns
        // NaN.
        double tilt = Math.acos(Math.max(-1.0, Math.min(1.0, up.y)));
        // A grounded foot counts when its rest is within 0.02 of full reach. An airborne foot
        // counts while any leg of the ship is still grounded.
        boolean candidate = this.isFoot() && tilt > OVERREACH_TILT
                && (this.ground != null ? this.rest >= this.reach() - 0.02 : ShipLegs.groundedCount(this.shipId) > 0);
        // A differing candidate must persist for 20 consecutive ticks to flip; one matching tick
        // resets the count.
        if (candidate == this.statusOverreach) {
            this.overreachFlip = 0;
        } else if (++this.overreachFlip >= OVERREACH_TICKS) {
            this.statusOverreach = candidate;
            this.overreachFlip = 0;
        }
    }

    private void clearStatus() {
        this.statusGrounded = false;
        this.statusOverreach = false;
        this.statusLoad = 0.0f;
        this.loadAvg = 0.0;
        this.overreachFlip = 0;
    }

    public boolean statusGrounded() {
        return this.statusGrounded;
    }

    public float statusLoad() {
        return this.statusLoad;
    }

    public boolean statusOverreach() {
        return this.statusOverreach;
    }

    /** On a client leg that is not on a ship, the local reach; otherwise the synced value. */
    public float statusReach() {
        if (this.level() != null && this.level().isClientSide && !this.onShip && this.host.limb() != null) {
            return (float) this.reach();
        }
        return this.statusReach;
    }

    /** True when the status changed enough since the last send; records the sent values. */
    public boolean pollStatusSync() {
        // NaN maps to -1 because any comparison with NaN is false and would hide changes. The
        // initial sent values of -1 force the first poll to report a change.
        float reachNow = Float.isNaN(this.statusReach) ? -1.0f : this.statusReach;
        boolean changed = this.sentGrounded != this.statusGrounded || this.sentOverreach != this.statusOverreach
                || Math.abs(this.sentLoad - this.statusLoad) > 0.02f || Math.abs(this.sentReach - reachNow) > 0.05f;
        if (!changed) {
            return false;
        }
        this.sentGrounded = this.statusGrounded;
        this.sentOverreach = this.statusOverreach;
        this.sentLoad = this.statusLoad;
        this.sentReach = reachNow;
        return true;
    }

    public void writeStatus(CompoundTag tag) {
        CompoundTag s = new CompoundTag();
        s.putBoolean("Grounded", this.statusGrounded);
        s.putBoolean("Overreach", this.statusOverreach);
        s.putFloat("Load", this.statusLoad);
        // Reach is omitted when unknown, and readStatus maps its absence back to NaN.
        if (!Float.isNaN(this.statusReach)) {
            s.putFloat("Reach", this.statusReach);
        }
        tag.put(NBT_STATUS, s);
    }

    public void readStatus(CompoundTag tag) {
        CompoundTag s = tag.getCompound(NBT_STATUS);
        this.statusGrounded = s.getBoolean("Grounded");
        this.statusOverreach = s.getBoolean("Overreach");
        this.statusLoad = s.getFloat("Load");
        this.statusReach = s.contains("Reach") ? s.getFloat("Reach") : Float.NaN;
    }

    public void setDisplayKnee(double x, double y, double z) {
        this.kneeDir = new Vector3d(x, y, z).normalize();
    }

    public void setDisplayReach(double reach) {
        this.displayReach = reach;
    }

    public GroundHit ground() {
        return this.ground;
    }

    public double lastNormalForce() {
        return this.lastNormalForce;
    }

    public boolean lastSlip() {
        return this.lastSlip;
    }

    public int lastWallHits() {
        return this.lastWallHits;
    }

    public double lastAnchorOffset() {
        return this.lastAnchorOffset;
    }

    double lastK() {
        return this.lastK;
    }

    /** The ground distance, else the current foot extension, else the reach. */
    public double usedFootDistance() {
        return this.ground != null ? this.ground.distance() : Double.isNaN(this.footExt) ? this.reach() : this.footExt;
    }

    /** Distance of the centre ray alone, or the reach when it misses. */
    public double plainCentreDistance(SubLevel self) {
        var f = this.facing();
        var h = this.castRay(self, this.mountFace(), new Vec3(f.getStepX(), f.getStepY(), f.getStepZ()), this.reach());
        return h == null ? this.reach() : h.distance();
    }

    /** Whether the point just above the foot lies inside a block's collision shape. */
    public boolean footEmbedded(SubLevel self) {
        var f = this.facing();
        // The sample point sits BUMP_DIST back toward the mount from the foot, and never behind
        // the face.
        double d = Math.max(0.0, this.usedFootDistance() - BUMP_DIST);
        var plot = this.mountFace().add(f.getStepX() * d, f.getStepY() * d, f.getStepZ() * d);
        var world = self.logicalPose().transformPosition(plot);
        var bp = BlockPos.containing(world);
        VoxelShape shape = this.level().getBlockState(bp).getCollisionShape(this.level(), bp);
        if (shape.isEmpty()) {
            return false;
        }
        for (AABB box : shape.toAabbs()) {
            if (box.move(bp).contains(world)) {
                return true;
            }
        }
        return false;
    }

    public void physicsTick(ServerSubLevel subLevel, double timeStep) {
        var limb = this.host.limb();
        // shipId is only set by serverTick, so no impulses are applied before the first server
        // tick.
        boolean active = limb != null && this.host.legSettings().active() && this.shipId != null;
        var level = this.level();
        // One foot per ship per tick runs the leveling pass.
        if (active && this.isFoot() && ShipLegs.claimLeveling(this.shipId, level.getGameTime())) {
            LegLeveling.tick(subLevel, ShipLegs.feet(this.shipId), level.getGameTime());
        }
        // Reset every physics tick so inactive or airborne legs report zero load, no slip and no
        // walls.
        this.lastNormalForce = 0.0;
        this.lastSlip = false;
        this.lastWallHits = 0;
        if (!active) {
            return;
        }
        var g = this.ground;
        var f = this.facing();
        // The axis points from the foot back toward the mount, opposite the facing. footPlot sits
        // at face + facing * contact distance.
        var axisLocal = new Vector3d(-f.getStepX(), -f.getStepY(), -f.getStepZ());
        Pose3dc pose = subLevel.logicalPose();
        Vector3d axisWorld = pose.transformNormal(axisLocal, new Vector3d());
        double reach = g == null ? this.reach() : g.distance();
        var face = this.mountFace();
        var footPlot = new Vector3d(face.x - axisLocal.x * reach, face.y - axisLocal.y * reach,
                face.z - axisLocal.z * reach);
        Vector3d vFoot = Sable.HELPER.getVelocity(level, footPlot, new Vector3d());
        MassData mass = subLevel.getMassTracker();
        boolean foot = this.isFoot();
        int feet = Math.max(1, ShipLegs.footCount(this.shipId));
        if (foot) {
            // Push back against walls the foot is moving into.
            for (var u : this.walls) {
                Vector3d uWorld = pose.transformNormal(u, new Vector3d());
                // WALL_BIAS still pushes a foot that rests against a wall without moving into it.
                // For example, at -0.05 m/s the foot is pushed at 0.05.
                double into = vFoot.dot(uWorld) + WALL_BIAS;
                if (into <= 0.0) {
                    continue;
                }
                // Effective mass at the foot along the wall direction, capped at the ship mass and
                // split across feet. The impulse removes the into-wall speed plus the bias.
                double mLat = Math.min(1.0 / mass.getInverseNormalMass(footPlot, u), mass.getMass()) / feet;
                this.forceTotal.applyImpulseAtPoint(subLevel, footPlot, new Vector3d(u).mul(-into * mLat));
                ShipLegs.queue(this);
                this.lastWallHits++;
            }
            // A wall contact moves the foot sideways, so the grip re-anchors next time.
            if (this.lastWallHits > 0) {
                this.anchor = null;
            }
        }
        // Airborne legs still record axial velocity, which the next tick's step test reads.
        if (g == null) {
            this.lastVelAxis = vFoot.dot(axisWorld);
            return;
        }
        double shipMass = mass.getMass();
        double gravity = DimensionPhysicsData.getGravity(level).length();
        double share = shipMass / feet;
        LegSettings settings = this.host.legSettings();
        // Sized so that, at unit stiffness and scale, a compression of REST_SAG carries this
        // foot's share of the weight. For example, 1000 kg over 4 feet with g = 9.81 and REST_SAG
        // 0.1 gives 250 * 9.81 / 0.1 = 24525 per metre.
        double kFirm = share * gravity / ZendenorConfig.REST_SAG.get() * limb.stiffness()
                * settings.stiffnessScale();
        double firmness = 1.0 - this.softening();
        double k = kFirm * firmness;
        // Damping uses the firm stiffness, so softening weakens the spring but not the damper.
        double c = 2.0 * settings.dampingRatio() * Math.sqrt(kFirm * share);
        var vGround = new Vector3d();
        if (g.subLevel() != null) {
            // Static world ground contributes zero velocity; only a moving sub-level under the
            // foot has its own.
            Sable.HELPER.getVelocity(level, new Vector3d(g.location().x, g.location().y, g.location().z), vGround);
        }
        var vRel = new Vector3d(vFoot).sub(vGround);
        double velAxis = vRel.dot(axisWorld);
        // Positive when the ground is nearer than rest, which is what drives the spring.
        double compression = this.rest - g.distance();
        double mEff = 1.0 / mass.getInverseNormalMass(footPlot, axisLocal);
        double springImpulse = k * compression * timeStep;
        // The bump spring ignores softening and adds 10 * kFirm per metre inside 0.1. At a contact
        // of 0.05 it adds 0.5 * kFirm * timeStep.
        if (g.distance() < BUMP_DIST) {
            springImpulse += BUMP_STIFFNESS * kFirm * (BUMP_DIST - g.distance()) * timeStep;
        }
        double dampImpulse = -c * velAxis * timeStep;
        // Never damp more than it takes to stop the axial motion.
        double maxDamp = Math.min(mEff, shipMass) * Math.abs(velAxis) / Math.max(1, ShipLegs.groundedCount(this.shipId));
        dampImpulse = Math.max(-maxDamp, Math.min(maxDamp, dampImpulse));
        // Clamped at zero so a leg only pushes and never pulls the craft toward the ground.
        double normalImpulse = Math.max(0.0,
                springImpulse + dampImpulse + (foot ? this.antiRollForce * firmness * timeStep : 0.0));
        // The push follows the surface normal, not the leg axis.
        Vector3d pushDir = pose.transformNormal(g.normalLocal(), new Vector3d()).normalize();
        Vector3d worldImpulse = pushDir.mul(normalImpulse);
        if (foot && normalImpulse > 0.0) {
            worldImpulse.add(this.gripImpulse(pose, mass, footPlot, vRel, g, normalImpulse, feet, timeStep));
        } else {
            this.anchor = null;
            this.lastAnchorOffset = 0.0;
        }
        this.lastNormalForce = normalImpulse / timeStep;
        this.lastVelAxis = velAxis;
        this.lastK = kFirm;
        if (worldImpulse.lengthSquared() > 0.0) {
            // forceTotal takes impulses in the craft's local frame.
            Vector3d localImpulse = pose.transformNormalInverse(worldImpulse, new Vector3d());
            this.forceTotal.applyImpulseAtPoint(subLevel, footPlot, localImpulse);
            ShipLegs.queue(this);
            // Equal and opposite impulse on a ground sub-level.
            if (g.subLevel() instanceof ServerSubLevel other && !other.isRemoved()) {
                RigidBodyHandle otherHandle = RigidBodyHandle.of(other);
                if (otherHandle != null && otherHandle.isValid()) {
                    Vector3d otherLocal = other.logicalPose()
                            .transformNormalInverse(new Vector3d(worldImpulse).negate(), new Vector3d());
                    otherHandle.applyImpulseAtPoint(new Vector3d(g.location().x, g.location().y, g.location().z),
                            otherLocal);
                }
            }
        }
    }

    /**
     * Tangential grip: damps sliding velocity and springs the foot back toward its anchor, capped by
     * friction times the normal impulse. Exceeding the cap re-anchors at the current foot position.
     */
    private Vector3d gripImpulse(Pose3dc pose, MassData mass, Vector3d footPlot, Vector3d vRel, GroundHit g,
            double normalImpulse, int feet, double timeStep) {
        Vector3d nWorld = pose.transformNormal(g.normalLocal(), new Vector3d()).normalize();
        var vT = new Vector3d(vRel).fma(-vRel.dot(nWorld), nWorld);
        Vector3d footWorld = pose.transformPosition(footPlot, new Vector3d());
        // The anchor is stored in the ground's frame so it travels with a moving sub-level.
        if (this.anchor == null) {
            this.anchor = toGroundFrame(footWorld, g.subLevel());
            this.anchorFrame = g.subLevel();
        }
        var anchorWorld = fromGroundFrame(this.anchor, g.subLevel());
        var offset = new Vector3d(footWorld).sub(anchorWorld);
        // Only the offset in the contact plane is sprung; separation along the normal belongs to
        // the normal spring.
        offset.fma(-offset.dot(nWorld), nWorld);
        // This direction only selects the effective mass. The fallback axis is used when there is
        // neither slide nor offset.
        var dir = vT.lengthSquared() > 1e-12 ? new Vector3d(vT).normalize()
                : offset.lengthSquared() > 1e-12 ? new Vector3d(offset).normalize() : new Vector3d(1.0, 0.0, 0.0);
        Vector3d dirLocal = pose.transformNormalInverse(dir, new Vector3d());
        double mT = Math.min(1.0 / mass.getInverseNormalMass(footPlot, dirLocal), mass.getMass()) / feet;
        double omega = ZendenorConfig.GRIP_OMEGA.get();
        // Anchor spring with natural frequency omega on the tangential mass.
        double kT = mT * omega * omega;
        // Removes GRIP_DAMP (80%) of the sliding velocity for mass mT and pulls back along the
        // offset.
        var impulse = new Vector3d(vT).mul(-GRIP_DAMP * mT).fma(-kT * timeStep, offset);
        // Coulomb limit. With friction 1.0 and a normal impulse of 50, an impulse of 80 is scaled
        // to 50, the foot is marked slipping, and the anchor moves under the foot.
        double cap = ZendenorConfig.GRIP_FRICTION.get() * normalImpulse;
        double mag = impulse.length();
        this.lastAnchorOffset = offset.length();
        if (mag > cap) {
            impulse.mul(cap / mag);
            this.anchor = toGroundFrame(footWorld, g.subLevel());
            this.lastSlip = true;
        }
        return impulse;
    }

    /**
     * A null frame means world space.
     */
    private static Vec3 toGroundFrame(Vector3d world, SubLevel frame) {
        var w = new Vec3(world.x, world.y, world.z);
        return frame == null ? w : frame.logicalPose().transformPositionInverse(w);
    }

    private static Vector3d fromGroundFrame(Vec3 p, SubLevel frame) {
        var w = frame == null ? p : frame.logicalPose().transformPosition(p);
        return new Vector3d(w.x, w.y, w.z);
    }

    /** Applies the accumulated impulses to the containing body and resets them. */
    void flushForces() {
        if (this.be().isRemoved()) {
            return;
        }
        if (Sable.HELPER.getContaining(this.be()) instanceof ServerSubLevel sub) {
            RigidBodyHandle handle = RigidBodyHandle.of(sub);
            if (handle != null && handle.isValid()) {
                handle.applyForcesAndReset(this.forceTotal);
            }
        }
    }

    public void clientTick() {
        var limb = this.host.limb();
        // Wrapped levels are treated as not on a ship and skip sensing.
        SubLevel self = this.level() instanceof WrappedLevel ? null : Sable.HELPER.getContaining(this.be());
        this.onShip = self != null;
        if (limb == null) {
            this.clientReachPrev = Double.NaN;
            this.clientReach = Double.NaN;
            this.collisionReach16 = 0;
            return;
        }
        var targetPref = this.reach();
        if (Double.isNaN(this.clientReach)) {
            // A server-provided reach, when there is one, is where a new limb starts.
            this.clientReach = Double.isNaN(this.displayReach) ? targetPref : Math.min(targetPref, this.displayReach);
        }
        this.clientReachPrev = this.clientReach;
        double target = targetPref;
        if (!Double.isNaN(this.displayReach)) {
            // A server-provided reach takes precedence over local sensing.
            target = Math.max(0.05, Math.min(targetPref, this.displayReach));
        } else if (self != null) {
            // No wall list is passed here; the client only needs the contact distance.
            var g = this.castGround(self, targetPref, this.clientEverGrounded ? this.clientReach : Double.MAX_VALUE, null);
            if (g != null) {
                this.clientEverGrounded = true;
                target = g.distance();
            }
            this.updateKneeDir(self);
        }
        // The reach closes half the gap each tick, and renderReach interpolates between ticks.
        // From 1.0 toward 0.6 it reads 0.8, 0.7, 0.65.
        this.clientReach += (target - this.clientReach) * 0.5;
        this.collisionReach16 = (int) Math.round(target * 16.0);
    }

    public boolean isOnShip() {
        return this.onShip;
    }

    public int collisionReach16() {
        return this.collisionReach16;
    }

    /** Points the knee away from the ship's plot centre, perpendicular to the leg axis. */
    private void updateKneeDir(SubLevel self) {
        BoundingBox3ic box = self.getPlot().getBoundingBox();
        var p = this.be().getBlockPos();
        // The box max is inclusive, hence the +1, while the block centre adds 0.5.
        var out = new Vector3d(p.getX() + 0.5 - (box.minX() + box.maxX() + 1) / 2.0,
                p.getY() + 0.5 - (box.minY() + box.maxY() + 1) / 2.0,
                p.getZ() + 0.5 - (box.minZ() + box.maxZ() + 1) / 2.0);
        var f = this.facing();
        var axis = new Vector3d(f.getStepX(), f.getStepY(), f.getStepZ());
        out.fma(-out.dot(axis), axis);
        // Near the centre line the direction is undefined, so the previous knee direction is kept.
        if (out.lengthSquared() > 0.0001) {
            this.kneeDir = out.normalize();
        }
    }

    @Nullable
    public Vector3d kneeDir() {
        return this.kneeDir;
    }

    public double renderReach(float partialTick) {
        if (Double.isNaN(this.clientReach)) {
            return this.reach();
        }
        return this.clientReachPrev + (this.clientReach - this.clientReachPrev) * partialTick;
    }

    private void trackShip(ServerSubLevel ship) {
        var id = ship.getUniqueId();
        // A ship change must unregister from the old ship before the id is replaced.
        if (!id.equals(this.shipId)) {
            this.untrack();
            this.shipId = id;
        }
        // Only feet are registered; a leg whose facing changed away from DOWN is removed.
        if (this.isFoot()) {
            ShipLegs.track(id, this);
        } else {
            ShipLegs.untrack(id, this);
        }
    }

    private void untrack() {
        if (this.shipId != null) {
            ShipLegs.untrack(this.shipId, this);
        }
        this.shipId = null;
    }

    /** Drops all contact state and unregisters from the ship. */
    private void deactivate() {
        this.untrack();
        ShipLegs.dequeue(this);
        this.ground = null;
        this.anchor = null;
        this.anchorFrame = null;
        this.walls = List.of();
        this.antiRollForce = 0.0;
        this.lastTiltDisp = Double.NaN;
        this.probed = false;
    }

    // =====================================================================
    // Lifecycle hooks
    // =====================================================================

    /** The limb was replaced or removed: reset all state derived from the old one. */
    public void onLimbChanged() {
        // This must precede deactivate, which clears the shipId and ground that it reads.
        this.noteLost();
        this.deactivate();
        this.rest = Double.NaN;
        this.footExt = Double.NaN;
        this.everGrounded = false;
        this.lostTicks = 0;
        this.clientEverGrounded = false;
        this.clientReachPrev = Double.NaN;
        this.clientReach = Double.NaN;
        this.refreshCollider();
    }

    /** Re-publishes the collider on load. */
    public void onLoad() {
        this.refreshCollider();
    }

    /** Reports a grounded foot leaving its ship. */
    public void noteLost() {
        if (this.shipId != null && this.ground != null && this.isFoot() && this.level() != null) {
            ShipLegs.noteLegLost(this.shipId, this.level().getGameTime());
        }
    }

    /** Unregisters from the ship and removes the collider entry. */
    public void onInvalidate() {
        this.deactivate();
        var lvl = this.level();
        if (lvl != null && !(lvl instanceof WrappedLevel)) {
            LegColliders.remove(lvl.isClientSide, this.pos());
        }
    }

    /** Adds or removes this leg's collider entry depending on whether it has a limb. */
    private void refreshCollider() {
        var lvl = this.level();
        if (lvl == null || lvl instanceof WrappedLevel) {
            return;
        }
        var limb = this.host.limb();
        if (limb == null) {
            LegColliders.remove(lvl.isClientSide, this.pos());
        } else {
            // The collider uses the full limb reach, independent of fold.
            LegColliders.add(lvl.isClientSide, this.pos(), limb.reach());
        }
    }

}
