// Stand-in for Sable's mass data (Sable): mass and a solid-box inertia over the plot bounds.
package dev.ryanhcode.sable.api.physics.mass;

import dev.ryanhcode.sable.companion.math.BoundingBox3ic;
import dev.ryanhcode.sable.sublevel.SubLevel;
import org.joml.Vector3d;
import org.joml.Vector3dc;

public class MassData {
    private final SubLevel subLevel;
    private double mass = 1000.0;

    public MassData(SubLevel subLevel) {
        this.subLevel = subLevel;
    }

    public double getMass() {
        return mass;
    }

    public void setMass(double mass) {
        this.mass = mass;
    }

    /** 1/m + (r x n) . I^-1 (r x n), all in plot space, r from the rotation point. */
    public double getInverseNormalMass(Vector3dc plotPoint, Vector3dc dir) {
        BoundingBox3ic b = subLevel.getPlot().getBoundingBox();
        double x = b.maxX() - b.minX() + 1, y = b.maxY() - b.minY() + 1, z = b.maxZ() - b.minZ() + 1;
        Vector3d rn = new Vector3d(plotPoint).sub(subLevel.logicalPose().rotationPoint()).cross(dir);
        double k = mass / 12.0;
        return 1.0 / mass + rn.x * rn.x / (k * (y * y + z * z)) + rn.y * rn.y / (k * (x * x + z * z))
                + rn.z * rn.z / (k * (x * x + y * y));
    }
}
