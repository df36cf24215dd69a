// Stand-in for Sable's server sub-level (Sable): adds mass and velocity, set by the host.
package dev.ryanhcode.sable.sublevel;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.api.physics.handle.RigidBodyHandle;
import dev.ryanhcode.sable.api.physics.mass.MassData;
import dev.ryanhcode.sable.companion.math.BoundingBox3ic;
import java.util.UUID;
import net.minecraft.world.level.Level;
import org.joml.Quaterniondc;
import org.joml.Vector3d;
import org.joml.Vector3dc;

public class ServerSubLevel extends SubLevel {
    private final MassData mass = new MassData(this);
    private final Vector3d linearVelocity = new Vector3d();
    private final Vector3d angularVelocity = new Vector3d();
    private final RigidBodyHandle handle = new RigidBodyHandle(this);

    /** Use Sable.HELPER.create. Pose: rotation point = plot centre, placed at the same point. */
    public ServerSubLevel(Level level, BoundingBox3ic box, UUID id) {
        super(level, box, id);
        Vector3d c = new Vector3d(box.minX() + box.maxX() + 1, box.minY() + box.maxY() + 1, box.minZ() + box.maxZ() + 1).mul(0.5);
        logicalPose().rotationPoint().set(c);
        logicalPose().position().set(c);
    }

    public MassData getMassTracker() {
        return mass;
    }

    /** World position of the rotation point and orientation (normalised). */
    public ServerSubLevel setPose(Vector3dc position, Quaterniondc orientation) {
        logicalPose().position().set(position);
        logicalPose().orientation().set(orientation).normalize();
        return this;
    }

    public ServerSubLevel setMass(double kg) {
        mass.setMass(kg);
        return this;
    }

    /** World-frame linear velocity (m/s) of the rotation point and angular velocity (rad/s). */
    public ServerSubLevel setVelocity(Vector3dc linear, Vector3dc angular) {
        linearVelocity.set(linear);
        angularVelocity.set(angular);
        return this;
    }

    public Vector3dc linearVelocity() {
        return linearVelocity;
    }

    public Vector3dc angularVelocity() {
        return angularVelocity;
    }

    public RigidBodyHandle handle() {
        return handle;
    }

    /** Removes the sub-level from its level's container. */
    public void remove() {
        removed = true;
        Sable.HELPER.getAll(getLevel()).remove(this);
    }
}
