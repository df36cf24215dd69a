package dev.zendenor.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import dev.zendenor.content.simple.SimpleLegMountBlockEntity;
import dev.zendenor.leg.Leg;
import dev.zendenor.leg.LegHost;
import dev.zendenor.limb.Limb;

import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix3f;
import org.joml.Quaternionf;
import org.joml.Vector3d;
import org.joml.Vector3f;

/**
 * Draws a mount's limb from its {@link LimbStyle}: hip, upper bone, knee, lower bone and foot,
 * hanging from the mount face along FACING, with the knee bent so the foot sits at the leg's reach.
 */
public class LegRenderer implements BlockEntityRenderer<SimpleLegMountBlockEntity> {
    private static final float PX = 1f / 16f;

    public LegRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(SimpleLegMountBlockEntity be, float partialTick, PoseStack pose, MultiBufferSource buffers,
                       int light, int overlay) {
        renderLeg(be, partialTick, 0.0, pose, buffers, light);
    }

    /** The host's limb, if any, hanging from its mount face (pose at the block's corner). */
    static void renderLeg(LegHost host, float partialTick, double fold, PoseStack pose, MultiBufferSource buffers,
                          int light) {
        Limb limb = host.limb();
        if (limb == null) return;
        Leg leg = host.leg();
        Direction f = leg.facing();
        pose.pushPose();
        pose.translate(0.5 + f.getStepX() * 0.5, 0.5 + f.getStepY() * 0.5, 0.5 + f.getStepZ() * 0.5);
        pose.mulPose(legFrame(f, leg.kneeDir()));
        drawLimb(pose, buffers, limb, LimbStyle.of(host.limbSlot().stack()), leg.renderReach(partialTick), fold, light);
        pose.popPose();
    }

    /** Turns local -y onto FACING and local +x onto the knee direction (+x or +z when unknown). */
    private static Quaternionf legFrame(Direction f, @Nullable Vector3d knee) {
        Vector3f down = new Vector3f(f.getStepX(), f.getStepY(), f.getStepZ());
        Vector3f x = knee == null ? new Vector3f() : new Vector3f((float) knee.x, (float) knee.y, (float) knee.z);
        x.fma(-x.dot(down), down);
        if (x.lengthSquared() < 1e-4f) {
            x.set(f.getAxis() == Direction.Axis.X ? 0 : 1, 0, f.getAxis() == Direction.Axis.X ? 1 : 0);
        }
        x.normalize();
        Vector3f y = down.negate(new Vector3f());
        return new Quaternionf().setFromNormalized(new Matrix3f(x, y, x.cross(y, new Vector3f())));
    }

    /**
     * Draws the limb down local -y from the pose origin (mount face centre), the foot's lowest
     * point {@code reach} below it, the knee bending toward local +x. {@code fold} (0 down, 1 up;
     * JEI passes 0) shortens both bones toward a straight leg, so a folded leg tucks its knee in.
     */
    public static void drawLimb(PoseStack pose, MultiBufferSource buffers, Limb limb, LimbStyle style, double reach,
                                double fold, int light) {
        float footRow = 0;
        for (LimbStyle.Part p : style.foot()) footRow = Math.min(footRow, Math.min(p.lenFrom(), p.lenTo()));
        float hipY = -style.hipDrop();
        float footY = (float) -reach - footRow * PX;
        float half = Math.max(0, hipY - footY) / 2;
        float bone = Math.max(half, (limb.reach() - style.hipDrop()) / 2);
        bone += (half - bone) * (float) Math.max(0, Math.min(1, fold));
        float kneeX = (float) Math.sqrt(Math.max(0, bone * bone - half * half));
        float kneeY = hipY - half;

        joint(pose, buffers, style.hip(), 0, 0, light);
        bone(pose, buffers, style.upper(), 0, hipY, kneeX, kneeY, light);
        joint(pose, buffers, style.knee(), kneeX, kneeY, light);
        bone(pose, buffers, style.lower(), kneeX, kneeY, 0, footY, light);
        joint(pose, buffers, style.foot(), 0, footY, light);
    }

    /** Fixed-size boxes around a joint point; their rows are 1/16 above (+) or below (-) it. */
    static void joint(PoseStack pose, MultiBufferSource buffers, List<LimbStyle.Part> parts, float x, float y,
                              int light) {
        for (LimbStyle.Part p : parts) {
            float x0 = x + (p.xOff() - p.w() / 2) * PX, z0 = (p.zOff() - p.d() / 2) * PX;
            box(pose, buffers, p, x0, y + p.lenTo() * PX, z0, x0 + p.w() * PX, y + p.lenFrom() * PX, z0 + p.d() * PX, light);
        }
    }

    /** Sections along the bone from (ax, ay) to (bx, by), placed by their lenFrom/lenTo fractions. */
    private static void bone(PoseStack pose, MultiBufferSource buffers, List<LimbStyle.Part> parts,
                             float ax, float ay, float bx, float by, int light) {
        float len = (float) Math.hypot(bx - ax, by - ay);
        pose.pushPose();
        pose.translate(ax, ay, 0);
        // Local -y now runs along the bone.
        pose.mulPose(Axis.ZP.rotation((float) Math.atan2(bx - ax, ay - by)));
        for (LimbStyle.Part p : parts) {
            float x0 = (p.xOff() - p.w() / 2) * PX, z0 = (p.zOff() - p.d() / 2) * PX;
            box(pose, buffers, p, x0, -p.lenTo() * len, z0, x0 + p.w() * PX, -p.lenFrom() * len, z0 + p.d() * PX, light);
        }
        pose.popPose();
    }

    /**
     * One box of a part in its own texture; a decal draws only its two faces across z. Tiled
     * parts repeat their texture once per block of height.
     */
    private static void box(PoseStack pose, MultiBufferSource buffers, LimbStyle.Part part, float x0, float y0, float z0,
                    float x1, float y1, float z1, int light) {
        ResourceLocation tex = part.tex();
        VertexConsumer vc = buffers.getBuffer(RenderType.entityCutout(
                ResourceLocation.fromNamespaceAndPath(tex.getNamespace(), "textures/" + tex.getPath() + ".png")));
        PoseStack.Pose p = pose.last();
        float[] lo = {Math.min(x0, x1), Math.min(y0, y1), Math.min(z0, z1)};
        float[] hi = {Math.max(x0, x1), Math.max(y0, y1), Math.max(z0, z1)};
        float vMax = part.tileV() ? hi[1] - lo[1] : 1;
        float[] c = new float[3];
        for (Direction d : Direction.values()) {
            if (part.decal() && d.getAxis() != Direction.Axis.Z) continue;
            int a = d.getAxis().ordinal(), u = (a + 1) % 3, v = (a + 2) % 3;
            boolean pos = d.getAxisDirection() == Direction.AxisDirection.POSITIVE;
            c[a] = pos ? hi[a] : lo[a];
            for (int i = 0; i < 4; i++) {
                // Counter-clockwise seen from outside: negative faces walk the corners backwards.
                int k = pos ? i : 3 - i;
                boolean su = k == 1 || k == 2, sv = k >= 2;
                c[u] = su ? hi[u] : lo[u];
                c[v] = sv ? hi[v] : lo[v];
                // On the x faces u runs along y, so the texture turns to keep its v up the height;
                // the caps take it once.
                boolean tu = a == 0 ? sv : su, tv = a == 0 ? su : sv;
                vc.addVertex(p, c[0], c[1], c[2]).setColor(-1).setUv(tu ? 1 : 0, tv ? (a == 1 ? 1 : vMax) : 0)
                        .setOverlay(OverlayTexture.NO_OVERLAY).setLight(light)
                        .setNormal(p, d.getStepX(), d.getStepY(), d.getStepZ());
            }
        }
    }
}
