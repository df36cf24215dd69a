// Stand-in for Sable's read-only pose (Sable): plot space to world space.
package dev.ryanhcode.sable.companion.math;

import net.minecraft.world.phys.Vec3;
import org.joml.Quaterniondc;
import org.joml.Vector3d;
import org.joml.Vector3dc;

public interface Pose3dc {
    /** World position of the rotation point. */
    Vector3dc position();

    Quaterniondc orientation();

    /** Plot-space point the pose rotates about (the centre of mass). */
    Vector3dc rotationPoint();

    default Vector3d transformPosition(Vector3dc plot, Vector3d dest) {
        return orientation().transform(dest.set(plot).sub(rotationPoint())).add(position());
    }

    default Vector3d transformPositionInverse(Vector3dc world, Vector3d dest) {
        return orientation().transformInverse(dest.set(world).sub(position())).add(rotationPoint());
    }

    default Vec3 transformPosition(Vec3 plot) {
        Vector3d v = transformPosition(new Vector3d(plot.x, plot.y, plot.z), new Vector3d());
        return new Vec3(v.x, v.y, v.z);
    }

    default Vec3 transformPositionInverse(Vec3 world) {
        Vector3d v = transformPositionInverse(new Vector3d(world.x, world.y, world.z), new Vector3d());
        return new Vec3(v.x, v.y, v.z);
    }

    default Vector3d transformNormal(Vector3d n) {
        return transformNormal(n, n);
    }

    default Vector3d transformNormal(Vector3dc n, Vector3d dest) {
        return orientation().transform(n, dest);
    }

    default Vector3d transformNormalInverse(Vector3d n) {
        return transformNormalInverse(n, n);
    }

    default Vector3d transformNormalInverse(Vector3dc n, Vector3d dest) {
        return orientation().transformInverse(n, dest);
    }
}
