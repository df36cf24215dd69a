// Stand-in for Sable's rigid body handle (Sable): records the impulses and force totals it receives.
package dev.ryanhcode.sable.api.physics.handle;

import dev.ryanhcode.sable.api.physics.force.ForceTotal;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import java.util.ArrayList;
import java.util.List;
import org.jetbrains.annotations.Nullable;
import org.joml.Vector3d;
import org.joml.Vector3dc;

public class RigidBodyHandle {
    /** One direct impulse: point in plot space, impulse in the local frame. */
    public record Impulse(Vector3dc point, Vector3dc impulse) {
    }

    private final ServerSubLevel subLevel;
    private final List<Impulse> impulses = new ArrayList<>();
    private final List<ForceTotal> totals = new ArrayList<>();
    private final ForceTotal sum = new ForceTotal();

    public RigidBodyHandle(ServerSubLevel subLevel) {
        this.subLevel = subLevel;
    }

    @Nullable
    public static RigidBodyHandle of(ServerSubLevel subLevel) {
        return subLevel == null ? null : subLevel.handle();
    }

    public boolean isValid() {
        return !subLevel.isRemoved();
    }

    public void applyImpulseAtPoint(Vector3dc point, Vector3dc impulse) {
        impulses.add(new Impulse(new Vector3d(point), new Vector3d(impulse)));
        sum.applyImpulseAtPoint(subLevel, point, impulse);
    }

    /** Records a copy of the total, adds it to the running sum and resets it. */
    public void applyForcesAndReset(ForceTotal total) {
        totals.add(new ForceTotal().add(total));
        sum.add(total);
        total.reset();
    }

    /** Direct impulses received, in order. */
    public List<Impulse> impulses() {
        return impulses;
    }

    /** Force totals received through applyForcesAndReset, in order. */
    public List<ForceTotal> totals() {
        return totals;
    }

    /** Running sum of everything received (local frame; angular about the rotation point). */
    public ForceTotal sum() {
        return sum;
    }

    public void clearRecords() {
        impulses.clear();
        totals.clear();
        sum.reset();
    }
}
