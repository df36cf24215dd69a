// Stand-in for Sable's collision context (Sable): marks shape queries made for sub-level physics colliders.
package dev.ryanhcode.sable.api.physics.collider;

import net.minecraft.world.phys.shapes.CollisionContext;

public class SableCollisionContext implements CollisionContext {
    public static final SableCollisionContext INSTANCE = new SableCollisionContext();
}
