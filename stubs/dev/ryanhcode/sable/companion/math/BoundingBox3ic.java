// Stand-in for Sable's read-only integer box (Sable): inclusive block bounds.
package dev.ryanhcode.sable.companion.math;

public interface BoundingBox3ic {
    int minX();
    int minY();
    int minZ();
    int maxX();
    int maxY();
    int maxZ();

    /** Whether a point lies in the blocks of this box (max inclusive, so up to max + 1). */
    default boolean contains(double x, double y, double z) {
        return x >= minX() && x < maxX() + 1 && y >= minY() && y < maxY() + 1 && z >= minZ() && z < maxZ() + 1;
    }
}
