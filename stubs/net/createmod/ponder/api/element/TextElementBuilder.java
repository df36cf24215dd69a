// Stand-in for TextElementBuilder (Ponder): a shown text, recorded in its scene.
package net.createmod.ponder.api.element;

import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.foundation.PonderScene;
import net.minecraft.world.phys.Vec3;

public class TextElementBuilder {
    private final PonderScene scene;
    public final int duration;
    public String text;
    public PonderPalette color = PonderPalette.WHITE;
    public Vec3 pointAt;
    public boolean nearTarget, keyFrame;

    public TextElementBuilder(PonderScene scene, int duration) {
        this.scene = scene;
        this.duration = duration;
    }

    /** Registers the text as the scene's next text_n. */
    public TextElementBuilder text(String text) {
        this.text = text;
        scene.texts.add(this);
        return this;
    }

    public TextElementBuilder colored(PonderPalette color) { this.color = color; return this; }

    public TextElementBuilder pointAt(Vec3 at) { pointAt = at; return this; }

    public TextElementBuilder placeNearTarget() { nearTarget = true; return this; }

    public TextElementBuilder attachKeyFrame() { keyFrame = true; return this; }
}
