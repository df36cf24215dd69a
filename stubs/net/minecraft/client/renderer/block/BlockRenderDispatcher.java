// Stand-in for BlockRenderDispatcher (Minecraft): draws any block as a plain unit cube.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRenderDispatcher {
    /**
     * The state, light and overlay are ignored and a unit cube is drawn, whereas Minecraft renders
     * the block's own model.
     */
    public void renderSingleBlock(BlockState state, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        VertexConsumer vc = buffers.getBuffer(RenderType.solid());
        float[] c = new float[3];
        for (int face = 0; face < 6; face++) {
            int a = face / 2;
            c[a] = face % 2;
            for (int i = 0; i < 4; i++) {
                c[(a + 1) % 3] = i == 1 || i == 2 ? 1 : 0;
                c[(a + 2) % 3] = i >= 2 ? 1 : 0;
                vc.addVertex(pose.last(), c[0], c[1], c[2]);
            }
        }
    }
}
