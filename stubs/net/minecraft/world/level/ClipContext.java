// Stand-in for Minecraft's ClipContext: a ray for Level.clip, with Sable's ignored sub-level.
package net.minecraft.world.level;

import dev.ryanhcode.sable.mixinterface.clip_overwrite.ClipContextExtension;
import dev.ryanhcode.sable.sublevel.SubLevel;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

public class ClipContext implements ClipContextExtension {
    private final Vec3 from, to;
    private final CollisionContext collisionContext;
    private SubLevel ignored;

    /**
     * The block and fluid modes are dropped here, while the game's class keeps them to choose
     * which block shape to test and whether fluids are hit.
     */
    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, CollisionContext collisionContext) {
        this.from = from;
        this.to = to;
        this.collisionContext = collisionContext;
    }

    public Vec3 getFrom() { return from; }
    public Vec3 getTo() { return to; }
    public CollisionContext collisionContext() { return collisionContext; }
    public void sable$setIgnoredSubLevel(SubLevel subLevel) { ignored = subLevel; }
    public SubLevel sable$getIgnoredSubLevel() { return ignored; }

    public enum Block { COLLIDER, OUTLINE, VISUAL }

    public enum Fluid { NONE, SOURCE_ONLY, ANY }
}
