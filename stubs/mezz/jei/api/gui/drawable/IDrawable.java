// Stand-in for IDrawable (JEI): something drawn at a GUI offset.
package mezz.jei.api.gui.drawable;

import net.minecraft.client.gui.GuiGraphics;

public interface IDrawable {
    void draw(GuiGraphics g, int x, int y);
}
