// Stand-in for Create's DisplayLinkBlock (Create): the block holding a display link.
package com.simibubi.create.content.redstone.displayLink;

import com.simibubi.create.AllBlockEntityTypes;
import com.simibubi.create.foundation.block.IBE;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * A plain Block here, with no FACING; Create's display link block is directional and
 * wrench-turnable.
 */
public class DisplayLinkBlock extends Block implements IBE<DisplayLinkBlockEntity> {
    public DisplayLinkBlock(BlockBehaviour.Properties properties) { super(properties); }

    @Override
    public Class<DisplayLinkBlockEntity> getBlockEntityClass() { return DisplayLinkBlockEntity.class; }

    @Override
    public BlockEntityType<? extends DisplayLinkBlockEntity> getBlockEntityType() { return AllBlockEntityTypes.DISPLAY_LINK; }
}
