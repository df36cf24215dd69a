// Stand-in for Sable's force accumulator (Sable): sums impulses in a sub-level's local frame.
package dev.ryanhcode.sable.api.physics.force;

import dev.ryanhcode.sable.sublevel.SubLevel;
import org.joml.Vector3d;
import org.joml.Vector3dc;

public class ForceTotal {
    private final Vector3d linear = new Vector3d();
    private final Vector3d angular = new Vector3d();
    private int count;

    /** Point in plot space, impulse in the local frame; angular is about the rotation point. */
    public void applyImpulseAtPoint(SubLevel subLevel, Vector3dc point, Vector3dc impulse) {
        linear.add(impulse);
        angular.add(new Vector3d(point).sub(subLevel.logicalPose().rotationPoint()).cross(impulse));
        count++;
    }

    public Vector3dc linear() {
        return linear;
    }

    public Vector3dc angular() {
        return angular;
    }

    /** Number of impulses summed since the last reset. */
    public int count() {
        return count;
    }

    public ForceTotal add(ForceTotal other) {
        linear.add(other.linear);
        angular.add(other.angular);
        count += other.count;
        return this;
    }

    public void reset() {
        linear.zero();
        angular.zero();
        count = 0;
    }
}
