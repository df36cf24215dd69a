// Stand-in for InputElementBuilder (Ponder): a shown control hint, recorded in its scene.
package net.createmod.ponder.api.element;

import net.createmod.catnip.math.Pointing;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class InputElementBuilder {
    public final Vec3 at;
    public final Pointing pointing;
    public final int duration;
    public boolean rightClick, sneaking;
    public ItemStack item = ItemStack.EMPTY;

    public InputElementBuilder(Vec3 at, Pointing pointing, int duration) {
        this.at = at;
        this.pointing = pointing;
        this.duration = duration;
    }

    public InputElementBuilder rightClick() { rightClick = true; return this; }

    public InputElementBuilder whileSneaking() { sneaking = true; return this; }

    public InputElementBuilder withItem(ItemStack stack) { item = stack; return this; }
}
