// Stand-in for Create's SequencedAssemblyItem (Create): the in-between item of a sequenced assembly.
package com.simibubi.create.content.processing.sequenced;

import net.minecraft.world.item.Item;

public class SequencedAssemblyItem extends Item {
    public SequencedAssemblyItem(Item.Properties properties) { super(properties); }
}
