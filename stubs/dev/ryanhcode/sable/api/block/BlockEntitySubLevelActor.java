// Stand-in for Sable's block entity actor (Sable): ticked by the sub-level holding it.
package dev.ryanhcode.sable.api.block;

import dev.ryanhcode.sable.api.physics.handle.RigidBodyHandle;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

public interface BlockEntitySubLevelActor {
    /** Each server tick. */
    default void sable$tick(ServerSubLevel subLevel) {
    }

    /** Each physics step. */
    default void sable$physicsTick(ServerSubLevel subLevel, RigidBodyHandle handle, double timeStep) {
    }
}
