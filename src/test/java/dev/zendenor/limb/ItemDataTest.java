/*
 * Checks that limb and link-selection item data keep, lose or clamp their values when saved to NBT
 * and when sent through byte buffers. The static block calls TestHost.ground() once when the class
 * loads, and all NBT saving and parsing goes through an empty registry lookup.
 */
package dev.zendenor.limb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.zendenor.TestHost;
import dev.zendenor.content.controller.LegControllerItem;
import dev.zendenor.content.controller.LinkSelection;
import dev.zendenor.registry.ZendenorBlocks;
import dev.zendenor.registry.ZendenorDataComponents;
import dev.zendenor.registry.ZendenorItems;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class ItemDataTest {
    static {
        TestHost.ground();
    }

    private static final HolderLookup.Provider REG = HolderLookup.Provider.EMPTY;

    @Test
    void limbStackSavesLoadsAndRefusesAnOutOfRangeReach() {
        Limb custom = new Limb(2.5f, 1.5f, 0.5f, 3f);
        ItemStack stack = ZendenorItems.SHORT_LIMB.asStack();
        stack.set(ZendenorDataComponents.LIMB.get(), custom);
        CompoundTag saved = (CompoundTag) stack.save(REG);
        assertEquals(custom, Limb.of(ItemStack.parseOptional(REG, saved)));

        // The component is stored under components / zendenor:limb. A reach of 50 is beyond the 16
        // that the stream codec clamps to below, and parsing refuses it, so Limb.of gives null.
        saved.getCompound("components").getCompound("zendenor:limb").putFloat("reach", 50);
        assertNull(Limb.of(ItemStack.parseOptional(REG, saved)));
    }

    @Test
    void selectionIsSentButNotSaved() {
        ItemStack tool = ZendenorBlocks.LEG_CONTROLLER.asStack();
        LinkSelection sel = new LinkSelection(Optional.of(new BlockPos(1, -2, 3)), List.of(new BlockPos(4, 5, 6)));
        tool.set(ZendenorDataComponents.LINK_SELECTION.get(), sel);
        // The selection does not survive a save and parse, so the reloaded tool's selection is
        // empty.
        assertTrue(LegControllerItem.selection(ItemStack.parseOptional(REG, (CompoundTag) tool.save(REG))).isEmpty());

        ByteBuf buf = Unpooled.buffer();
        // One buffer serves both round trips, and each decode reads exactly the bytes its encode
        // wrote.
        LinkSelection.STREAM_CODEC.encode(buf, sel);
        assertEquals(sel, LinkSelection.STREAM_CODEC.decode(buf));
        LinkSelection.STREAM_CODEC.encode(buf, LinkSelection.EMPTY);
        assertEquals(LinkSelection.EMPTY, LinkSelection.STREAM_CODEC.decode(buf));
    }

    @Test
    void limbStreamRoundTripsAndClampsWhatItReceives() {
        ByteBuf buf = Unpooled.buffer();
        Limb.STREAM_CODEC.encode(buf, Limb.HEAVY);
        assertEquals(Limb.HEAVY, Limb.STREAM_CODEC.decode(buf));

        buf.writeFloat(50f).writeFloat(20f).writeFloat(0.01f).writeFloat(0f);
        // The floats are decoded in field order: 50 and 20 clamp to 16, and 0.01 and 0 clamp to
        // 0.05.
        assertEquals(new Limb(16f, 16f, 0.05f, 0.05f), Limb.STREAM_CODEC.decode(buf));
        // All four floats, 16 bytes, were read.
        assertEquals(0, buf.readableBytes());
    }
}
