// Stand-in for WorldSectionElement (Ponder): an independent section with its recorded moves and turns.
package net.createmod.ponder.api.element;

import net.createmod.ponder.api.scene.Selection;
import net.minecraft.world.phys.Vec3;

public class WorldSectionElement {
    public Selection selection;
    public Vec3 offset = new Vec3(0, 0, 0), center;
    public double rotX, rotY, rotZ;

    public WorldSectionElement(Selection selection) { this.selection = selection; }
}
