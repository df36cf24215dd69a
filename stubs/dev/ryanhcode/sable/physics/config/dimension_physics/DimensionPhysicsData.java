// Stand-in for Sable's per-dimension physics settings (Sable): fixed Earth gravity.
package dev.ryanhcode.sable.physics.config.dimension_physics;

import net.minecraft.world.level.Level;
import org.joml.Vector3d;
import org.joml.Vector3dc;

public final class DimensionPhysicsData {
    private DimensionPhysicsData() {
    }

    public static Vector3dc getGravity(Level level) {
        return new Vector3d(0.0, -9.81, 0.0);
    }
}
