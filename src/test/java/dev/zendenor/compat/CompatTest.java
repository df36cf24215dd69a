/*
 * Runs the Jade and JEI plugins through test hosts and checks what they show. The Jade test fits
 * limbs on both mount kinds, links the hydraulic one to a controller, and requires each tooltip to
 * equal LegStatusText's rows for the client copy. The JEI test checks the single fitting category,
 * its two recipes, the order of the info pages and their stat lines. It then draws the hydraulic
 * recipe to measure how far the heavy limb hangs below the mount cube.
 */
package dev.zendenor.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.zendenor.TestHost;
import dev.zendenor.compat.jade.ZendenorJadePlugin;
import dev.zendenor.compat.jei.ZendenorJeiPlugin;
import dev.zendenor.content.LegStatusText;
import dev.zendenor.content.controller.LegControllerBlockEntity;
import dev.zendenor.content.controller.Linking;
import dev.zendenor.leg.LegHost;
import dev.zendenor.registry.ZendenorBlocks;
import dev.zendenor.registry.ZendenorItems;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import mezz.jei.api.JeiHost;
import mezz.jei.api.recipe.category.IRecipeCategory;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource.BufferSource.Quad;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;
import snownee.jade.api.JadeHost;

class CompatTest {
    static {
        TestHost.ground();
    }

    /**
     * Turns components into plain strings so assertions compare only visible text.
     */
    private static List<String> text(List<? extends Component> lines) {
        return lines.stream().map(Component::getString).toList();
    }

    private static List<String> names(List<ItemStack> stacks) {
        return stacks.stream().map(s -> s.getHoverName().getString()).toList();
    }

    @Test
    void jadeShowsTheStatusRowsOfEachBlock() throws Exception {
        ServerLevel level = TestHost.ground();
        BlockPos simple = new BlockPos(0, 3, 0), hydraulic = new BlockPos(2, 3, 0), ctrl = new BlockPos(4, 3, 0);
        level.setBlock(simple, ZendenorBlocks.SIMPLE_LEG_MOUNT.getDefaultState(), 3);
        level.setBlock(hydraulic, ZendenorBlocks.HYDRAULIC_LEG_MOUNT.getDefaultState(), 3);
        level.setBlock(ctrl, ZendenorBlocks.LEG_CONTROLLER.getDefaultState(), 3);
        for (BlockPos p : List.of(simple, hydraulic)) {
            LegHost host = (LegHost) level.getBlockEntity(p);
            // Reference comparison works because p comes from the same list elements as simple.
            host.limbSlot().set((p == simple ? ZendenorItems.SHORT_LIMB : ZendenorItems.HEAVY_LIMB).asStack());
            host.onLimbSlotChanged();
        }
        // Linking the hydraulic mount is what makes the controller read "Legs: 1 / 8".
        assertTrue(Linking.toggle(level, ctrl, hydraulic).result().ok());

        JadeHost jade = new JadeHost(ZendenorJadePlugin.class);
        List<String> heads = new ArrayList<>();
        for (BlockPos p : List.of(simple, hydraulic, ctrl)) {
            List<String> rows = text(jade.tooltip(level.client, p));
            // Rows are checked against LegStatusText built from the client copy, picking the
            // controller or the mount text by the block entity's type.
            assertEquals(text(level.client.getBlockEntity(p) instanceof LegControllerBlockEntity c
                    ? LegStatusText.controller(c) : LegStatusText.mount((LegHost) level.client.getBlockEntity(p))), rows);
            heads.add(rows.get(0));
        }
        assertEquals(List.of("Limb: Short Limb", "Limb: Heavy Limb", "Legs: 1 / 8"), heads);
    }

    @Test
    void jeiListsLimbFittingInfoPagesAndDrawsTheLeg() throws Exception {
        JeiHost jei = new JeiHost(ZendenorJeiPlugin.class);
        assertEquals(1, jei.categories.size());
        IRecipeCategory<?> fitting = jei.categories.get(0);
        assertEquals("Limb Fitting", fitting.getTitle().getString());
        List<Object> recipes = jei.recipes.get(fitting.getRecipeType());
        // Two recipes, one per mount kind.
        assertEquals(2, recipes.size());
        List<String> mounts = new ArrayList<>();
        for (Object recipe : recipes) {
            List<JeiHost.Slot> slots = jei.layout(fitting, recipe);
            // The first slot of each recipe offers all three limbs in this order; the second holds
            // that recipe's mount.
            assertEquals(List.of("Short Limb", "Long Limb", "Heavy Limb"), names(slots.get(0).stacks));
            mounts.addAll(names(slots.get(1).stacks));
        }
        assertEquals(List.of("Simple Leg Mount", "Hydraulic Leg Mount"), mounts);

        // The assertion checks order as well as content, so the info map must keep registration
        // order.
        assertEquals(List.of("simple_leg_mount", "hydraulic_leg_mount", "leg_controller", "short_limb", "long_limb",
                "heavy_limb"), jei.info.keySet().stream().map(i -> BuiltInRegistries.ITEM.getKey(i).getPath()).toList());
        // Entry 1 of each limb's info page carries its reach, stiffness and rest height.
        assertEquals(List.of("Reach 3 blocks, Stiffness x1, rests at 2 blocks.", "Reach 4.5 blocks, Stiffness x1, rests at 3 blocks.",
                "Reach 3.5 blocks, Stiffness x2, rests at 2.3 blocks."), Stream.of(ZendenorItems.SHORT_LIMB, ZendenorItems.LONG_LIMB,
                ZendenorItems.HEAVY_LIMB).map(l -> jei.info.get(l.get()).get(1).getString()).toList());

        // The hydraulic recipe showing its third limb: the mount cube, then the heavy limb hanging below it.
        GuiGraphics g = new GuiGraphics();
        // Recipe 1 is the hydraulic one; index 2 picks its third limb, the heavy one.
        jei.draw(fitting, recipes.get(1), 2, g);
        List<Quad> quads = g.bufferSource().quads;
        List<Quad> limb = quads.stream().filter(q -> !q.type().equals(RenderType.solid())).toList();
        // Solid quads are the mount cube, six faces.
        assertEquals(6, quads.size() - limb.size());
        assertTrue(limb.stream().allMatch(q -> q.type().texture().getPath().startsWith("textures/block/limb_heavy_")));
        // GUI y grows downward; the foot rests 2.3 blocks (17 px, seen from 20 degrees up) under the
        // block, give or take the corners.
        float blockBottom = maxY(quads.subList(0, 6)), footBottom = maxY(limb);
        // 2.3 blocks at 17 px per block, tilted 20 degrees, is about 2.3 × 17 × 0.940 ≈ 36.7 px; 2
        // px of slack covers the corners.
        assertEquals(2.3 * 17 * Math.cos(Math.toRadians(20)), footBottom - blockBottom, 2);
    }

    /**
     * The largest GUI y is the lowest point on screen; an empty list gives negative infinity.
     */
    private static float maxY(List<Quad> quads) {
        float max = Float.NEGATIVE_INFINITY;
        for (Quad q : quads) for (Vector3f v : q.vertices()) max = Math.max(max, v.y);
        return max;
    }
}
