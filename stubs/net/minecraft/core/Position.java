// Stand-in for Minecraft's Position: a double 3D point.
package net.minecraft.core;

public interface Position {
    double x();
    double y();
    double z();
}
