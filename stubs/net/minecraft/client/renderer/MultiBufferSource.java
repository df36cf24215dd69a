// Stand-in for MultiBufferSource (Minecraft): hands out vertex buffers per render type; BufferSource records the quads.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.List;
import org.joml.Vector3f;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    /** Records every quad drawn: its render type and 4 vertices after the pose. */
    class BufferSource implements MultiBufferSource {
        public record Quad(RenderType type, List<Vector3f> vertices) {
        }

        public final List<Quad> quads = new ArrayList<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            return new VertexConsumer() {
                private final List<Vector3f> open = new ArrayList<>();

                @Override
                public VertexConsumer addVertex(float x, float y, float z) {
                    open.add(new Vector3f(x, y, z));
                    if (open.size() == 4) {
                        quads.add(new Quad(type, List.copyOf(open)));
                        open.clear();
                    }
                    return this;
                }
            };
        }

        /** Lowest vertex y of the quads drawn with {@code type}, or of all quads when it is null. */
        public float minY(RenderType type) {
            float min = Float.POSITIVE_INFINITY;
            for (Quad q : quads) {
                if (type == null || q.type().equals(type)) {
                    for (Vector3f v : q.vertices()) min = Math.min(min, v.y);
                }
            }
            return min;
        }
    }
}
