package dev.zendenor.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.simibubi.create.content.kinetics.base.DirectionalAxisKineticBlock;

import dev.engine_room.flywheel.api.backend.BackendManager;
import dev.zendenor.content.hydraulic.HydraulicLegMountBlockEntity;
import dev.zendenor.registry.ZendenorModels;

import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

/** The hydraulic mount's limb, drawn at its fold, plus its shaft when no Flywheel visual draws it. */
public class HydraulicLegRenderer implements BlockEntityRenderer<HydraulicLegMountBlockEntity> {
    /** A 4x4 shaft running the full block along local y. */
    private static final List<LimbStyle.Part> SHAFT = List.of(new LimbStyle.Part(4, 4, 0, 8, -8,
            ZendenorModels.create("block/axis"), false));

    public HydraulicLegRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(HydraulicLegMountBlockEntity be, float partialTick, PoseStack pose, MultiBufferSource buffers,
                       int light, int overlay) {
        LegRenderer.renderLeg(be, partialTick, be.fold(), pose, buffers, light);
        if (BackendManager.isBackendOn()) return;
        BlockState state = be.getBlockState();
        Direction.Axis axis = ((DirectionalAxisKineticBlock) state.getBlock()).getRotationAxis(state);
        // Create's shaft angle: 3/10 of a degree per tick per rpm, about the positive axis.
        float time = (be.getLevel() == null ? 0 : be.getLevel().getGameTime()) + partialTick;
        pose.pushPose();
        pose.translate(0.5, 0.5, 0.5);
        if (axis == Direction.Axis.X) pose.mulPose(Axis.ZP.rotationDegrees(-90));
        if (axis == Direction.Axis.Z) pose.mulPose(Axis.XP.rotationDegrees(90));
        pose.mulPose(Axis.YP.rotationDegrees(time * be.getSpeed() * 0.3f % 360));
        LegRenderer.joint(pose, buffers, SHAFT, 0, 0, light);
        pose.popPose();
    }
}
