// Stand-in for GuiGraphics (Minecraft): a GUI draw context that records strings and quads.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {
    public record Text(String text, int x, int y, int color) {
    }

    public final List<Text> strings = new ArrayList<>();
    private final PoseStack pose = new PoseStack();
    private final MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();

    public PoseStack pose() {
        return pose;
    }

    public MultiBufferSource.BufferSource bufferSource() {
        return buffers;
    }

    public void flush() {
    }

    /**
     * Records the text instead of drawing and returns nothing, whereas Minecraft's drawString
     * returns an int; font and shadow are ignored.
     */
    public void drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        strings.add(new Text(text.text(), x, y, color));
    }
}
