// Stand-in for Create's display target blocks (nixie tube, display board): a block a display link writes to, of a given size.
package com.simibubi.create.content.redstone.displayLink.target;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class DisplayTargetBlock extends Block {
    public final DisplayTargetStats stats;

    public DisplayTargetBlock(BlockBehaviour.Properties properties, DisplayTargetStats stats) {
        super(properties);
        this.stats = stats;
    }
}
