// Stand-in for BlockEntityRenderers (Minecraft): renderer providers per block entity type, and a frame helper for the host.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class BlockEntityRenderers {
    private static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> PROVIDERS = new HashMap<>();

    public static <T extends BlockEntity> void register(BlockEntityType<? extends T> type, BlockEntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    /** Renders {@code be} full-bright at its world position; false when its type has no renderer. */
    @SuppressWarnings("unchecked")
    public static boolean renderAt(BlockEntity be, float partialTick, MultiBufferSource buffers) {
        var provider = (BlockEntityRendererProvider<BlockEntity>) PROVIDERS.get(be.getType());
        if (provider == null) return false;
        PoseStack pose = new PoseStack();
        BlockPos p = be.getBlockPos();
        pose.translate(p.getX(), p.getY(), p.getZ());
        provider.create(new BlockEntityRendererProvider.Context()).render(be, partialTick, pose, buffers, 0xF000F0, OverlayTexture.NO_OVERLAY);
        return true;
    }
}
