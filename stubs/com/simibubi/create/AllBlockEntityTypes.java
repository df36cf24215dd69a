// Stand-in for Create's AllBlockEntityTypes (Create): the display link's block entity type, as create:display_link.
package com.simibubi.create;

import com.simibubi.create.content.redstone.displayLink.DisplayLinkBlockEntity;
import java.util.Set;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class AllBlockEntityTypes {
    /**
     * This is a bare BlockEntityType here, whereas Create's DISPLAY_LINK is a registry entry that
     * wraps the type.
     */
    public static final BlockEntityType<DisplayLinkBlockEntity> DISPLAY_LINK = new BlockEntityType<>(
        (pos, state) -> new DisplayLinkBlockEntity(AllBlockEntityTypes.DISPLAY_LINK, pos, state), Set.of(AllBlocks.DISPLAY_LINK.get()));

    static {
        BuiltInRegistries.BLOCK_ENTITY_TYPE.register(AllBlocks.DISPLAY_LINK.id(), DISPLAY_LINK);
    }

    private AllBlockEntityTypes() {}
}
