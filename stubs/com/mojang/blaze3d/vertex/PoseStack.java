// Stand-in for PoseStack (Minecraft): a stack of model matrices (real joml math).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    public record Pose(Matrix4f pose, Matrix3f normal) {
    }

    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.push(new Pose(new Matrix4f(), new Matrix3f()));
    }

    public void pushPose() {
        Pose p = last();
        stack.push(new Pose(new Matrix4f(p.pose()), new Matrix3f(p.normal())));
    }

    public void popPose() {
        stack.pop();
    }

    public Pose last() {
        return stack.peek();
    }

    public void translate(double x, double y, double z) {
        last().pose().translate((float) x, (float) y, (float) z);
    }

    public void scale(float x, float y, float z) {
        last().pose().scale(x, y, z);
        // Normals take 1/x, 1/y, 1/z even for a uniform scale, whereas Minecraft's PoseStack then
        // changes only their signs.
        last().normal().scale(1 / x, 1 / y, 1 / z);
    }

    public void mulPose(Quaternionf q) {
        last().pose().rotate(q);
        last().normal().rotate(q);
    }
}
