/*
 * Checks what the client draws for leg mounts, tiled limb parts and the controller item's
 * outlines. Each test places blocks in a fresh ground level, advances the client copy and reads
 * positions back from a recording buffer. mount() fits a limb and hands back the client block
 * entity. frame() ticks that entity's level and renders one frame. vertices() and centre() pull
 * positions out of the recorded quads. Shaft geometry is told apart from everything else only by
 * its render type.
 */
package dev.zendenor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.simibubi.create.content.kinetics.base.DirectionalAxisKineticBlock;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import dev.engine_room.flywheel.api.backend.BackendManager;
import dev.zendenor.TestHost;
import dev.zendenor.ZendenorIds;
import dev.zendenor.content.controller.LinkSelection;
import dev.zendenor.content.controller.Linking;
import dev.zendenor.content.hydraulic.HydraulicLegMountBlockEntity;
import dev.zendenor.leg.LegHost;
import dev.zendenor.registry.ZendenorBlocks;
import dev.zendenor.registry.ZendenorDataComponents;
import dev.zendenor.registry.ZendenorItems;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.createmod.catnip.outliner.Outliner;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.MultiBufferSource.BufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModLoader;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class RenderTest {
    /**
     * One model pixel in block units; the 2 * PX tolerances let a rendered extent be off by up to
     * 0.125 blocks.
     */
    private static final float PX = 1f / 16f;
    /**
     * Quads whose type equals this are counted as shaft geometry; all other types are counted as
     * mount or limb geometry.
     */
    private static final RenderType SHAFT =
            RenderType.entityCutout(ResourceLocation.fromNamespaceAndPath("create", "textures/block/axis.png"));

    static {
        // Host and client setup run once, when the class loads, so renderers are registered before
        // any test calls BlockEntityRenderers.renderAt.
        TestHost.ground();
        ModLoader.clientSetup();
    }

    /** Places a mount and fits the limb; returns its client copy. */
    private static BlockEntity mount(ServerLevel level, BlockPos pos, ItemStack limb, BlockState state) {
        // Flag 3 is Minecraft's usual "update neighbours and send to clients" combination.
        level.setBlock(pos, state, 3);
        LegHost host = (LegHost) level.getBlockEntity(pos);
        host.limbSlot().set(limb);
        // Filling the slot alone is not relied on to refit the leg; the change hook is called
        // explicitly.
        host.onLimbSlotChanged();
        // Returns the client level's copy, which is what the renderer draws; callers cast it back
        // to LegHost to drive the display state.
        return level.client.getBlockEntity(pos);
    }

    private static BufferSource frame(BlockEntity be, int ticks) {
        // be is the client copy, so these ticks advance the client level; ticks of 0 renders the
        // current state without advancing it.
        for (int i = 0; i < ticks; i++) be.getLevel().tick();
        BufferSource buffers = new BufferSource();
        // Renders at partial tick 1; the assertion fails the test if no renderer handled the block
        // entity.
        assertTrue(BlockEntityRenderers.renderAt(be, 1f, buffers));
        return buffers;
    }

    /** The vertices of the shaft's quads, or of all the others. */
    private static List<Vector3f> vertices(BufferSource b, boolean shaft) {
        // A quad is kept when its shaft-ness equals the flag, so false returns every non-shaft
        // vertex, mount body included.
        return b.quads.stream().filter(q -> q.type().equals(SHAFT) == shaft).flatMap(q -> q.vertices().stream()).toList();
    }

    /**
     * Mean of the non-shaft vertices, used as a rough knee position because a bent knee shifts the
     * average sideways; an empty buffer would give NaN.
     */
    private static Vector3f centre(BufferSource b) {
        Vector3f sum = new Vector3f();
        vertices(b, false).forEach(sum::add);
        return sum.div(vertices(b, false).size());
    }

    @Test
    void simpleMountDrawsItsLimbToTheReachAlongFacingWithTheKneeToItsSide() {
        ServerLevel level = TestHost.ground();
        BlockEntity be = mount(level, new BlockPos(0, 5, 0), ZendenorItems.SHORT_LIMB.asStack(),
                ZendenorBlocks.SIMPLE_LEG_MOUNT.getDefaultState());
        LegHost host = (LegHost) be;
        for (double reach : new double[] {1.0, 2.5}) {
            host.leg().setDisplayReach(reach);
            // The mount sits at y 5, so the lowest vertex should be at 4.0 and then 2.5; 30 ticks
            // give the display time to settle on each reach.
            assertEquals(5 - reach, frame(be, 30).minY(null), 2 * PX);
        }
        // With no knee direction the knee bends to +x; a given one moves it to that side; one along the leg is ignored.
        assertTrue(centre(frame(be, 0)).x > 0.6f);
        host.leg().setDisplayKnee(0, 0, -1);
        Vector3f knee = centre(frame(be, 0));
        // A knee toward -z keeps the average on the block's centre line in x and pulls it below z
        // 0.4.
        assertEquals(0.5f, knee.x, 0.01f);
        assertTrue(knee.z < 0.4f);
        // (0, -1, 0) points down the hanging leg, so the +x default must come back.
        host.leg().setDisplayKnee(0, -1, 0);
        assertTrue(centre(frame(be, 0)).x > 0.6f);
        // A new limb under a shorter display reach starts there (the fitting scene), not at full reach.
        host.leg().setDisplayReach(0.4);
        host.leg().onLimbChanged();
        // One tick after the limb change, the foot is already at 5 - 0.4 = 4.6.
        assertEquals(5 - 0.4, frame(be, 1).minY(null), 2 * PX);

        // A mount facing east hangs its full 3-block reach east of its east face.
        BlockEntity east = mount(level, new BlockPos(3, 5, 0), ZendenorItems.SHORT_LIMB.asStack(),
                ZendenorBlocks.SIMPLE_LEG_MOUNT.getDefaultState().setValue(BlockStateProperties.FACING, Direction.EAST));
        // The mount at x 3 has its east face at x 4, so a 3-block reach ends at x 7.
        assertEquals(4 + 3, vertices(frame(east, 0), false).stream().mapToDouble(v -> v.x).max().orElseThrow(), 2 * PX);
    }

    @Test
    void hydraulicMountFoldsShorterAndTurnsItsShaftUnlessTheVisualDrawsIt() {
        ServerLevel level = TestHost.ground();
        BlockPos pos = new BlockPos(0, 5, 0);
        // The axis property set to true makes the shaft run along x, which the shaft checks below
        // depend on.
        HydraulicLegMountBlockEntity be = (HydraulicLegMountBlockEntity) mount(level, pos, ZendenorItems.SHORT_LIMB.asStack(),
                ZendenorBlocks.HYDRAULIC_LEG_MOUNT.getDefaultState().setValue(DirectionalAxisKineticBlock.AXIS_ALONG_FIRST_COORDINATE, true));
        ((KineticBlockEntity) level.getBlockEntity(pos)).setSpeed(64);

        BufferSource down = frame(be, 1);
        // Hanging at full 3-block reach from y 5 puts the foot at y 2.
        assertEquals(5 - 3, down.minY(null), 2 * PX);
        // The shaft runs through the block along its axis (x here) and turns from one tick to the next.
        List<Vector3f> shaft = vertices(down, true);
        // 24 vertices are six quads of four, one box.
        assertEquals(24, shaft.size());
        // The shaft spans the whole block in x, from 0 to 1.
        assertEquals(0, shaft.stream().mapToDouble(v -> v.x).min().orElseThrow(), 1e-4);
        assertEquals(1, shaft.stream().mapToDouble(v -> v.x).max().orElseThrow(), 1e-4);
        List<Vector3f> next = vertices(frame(be, 1), true);
        assertNotEquals(shaft, next);
        // At positive speed it turns about +x, as Create's shafts do.
        Vector3f c = new Vector3f(0.5f, 5.5f, 0.5f), turn = new Vector3f();
        for (int i = 0; i < shaft.size(); i++) turn.add(new Vector3f(shaft.get(i)).sub(c).cross(new Vector3f(next.get(i)).sub(c)));
        assertTrue(turn.x > 0, turn.toString());
        // With a backend on, the shaft is left to the visual, so the renderer must emit no shaft
        // quads but the same limb geometry.
        BackendManager.setBackendOn(true);
        try {
            BufferSource withVisual = frame(be, 0);
            assertEquals(List.of(), vertices(withVisual, true));
            assertEquals(vertices(down, false).size(), vertices(withVisual, false).size());
        } finally {
            // Restored in finally so a failed assertion cannot leave the backend on for later
            // tests.
            BackendManager.setBackendOn(false);
        }

        // Gear up at 64 rpm folds within 20 ticks: the leg tucks to 0.3 below the face, its knee straight.
        be.setDisplayGearUp(true);
        // 40 ticks is twice the 20 the fold should need, so the leg is fully tucked.
        BufferSource folded = frame(be, 40);
        // Tucked 0.3 below the face at y 5 means the lowest vertex is at 4.7.
        assertEquals(5 - 0.3, folded.minY(null), 2 * PX);
        // No vertex lies more than 4 pixels past the block centre in x, so the knee is not bent
        // out to the side.
        assertTrue(vertices(folded, false).stream().allMatch(v -> v.x < 0.5f + 4 * PX + 1e-4f));
    }

    @Test
    void tiledPartsRepeatTheirTextureUpTheirHeightOnEverySide() {
        // Each entry records one vertex's y and, once setUv is called, its v.
        List<float[]> verts = new ArrayList<>(); // y, v
        // This consumer relies on setUv following the addVertex of the same vertex, since it
        // writes v into the latest entry.
        MultiBufferSource buffers = type -> new VertexConsumer() {
            @Override
            public VertexConsumer addVertex(float x, float y, float z) {
                verts.add(new float[] {y, 0});
                return this;
            }

            @Override
            public VertexConsumer setUv(float u, float v) {
                verts.get(verts.size() - 1)[1] = v;
                return this;
            }
        };
        // 2 by 2 pixels, from y -1 to 1.
        LegRenderer.joint(new PoseStack(), buffers, List.of(new LimbStyle.Part(2, 2, 0, 16, -16, ZendenorIds.id("block/limb_short_rod"), true)), 0, 0, 0);
        // 24 vertices are the six faces of one box.
        assertEquals(24, verts.size());
        for (int q = 0; q < 24; q += 4) {
            List<float[]> quad = verts.subList(q, q + 4);
            // A quad whose vertices differ in y is a side face; the top and bottom faces are flat.
            boolean side = quad.stream().anyMatch(v -> v[0] != quad.get(0)[0]);
            // On sides v must equal y + 1, so y -1 maps to v 0 and y 1 maps to v 2, repeating the
            // texture once per block of height; caps only need v ≤ 1.
            for (float[] v : quad) assertTrue(side ? Math.abs(v[1] - v[0] - 1) < 1e-5 : v[1] <= 1, "v " + v[1] + " at y " + v[0]);
        }
    }

    @Test
    void controllerItemOutlinesControllerLinkedAndPendingMounts() {
        ServerLevel level = TestHost.ground();
        BlockPos ctrl = new BlockPos(0, 3, 0), linked = new BlockPos(2, 3, 0), pending = new BlockPos(4, 3, 0);
        level.setBlock(ctrl, ZendenorBlocks.LEG_CONTROLLER.getDefaultState(), 3);
        for (BlockPos p : List.of(linked, pending)) level.setBlock(p, ZendenorBlocks.HYDRAULIC_LEG_MOUNT.getDefaultState(), 3);
        // Only linked is really linked; pending exists only in the item's selection below.
        assertTrue(Linking.toggle(level, ctrl, linked).result().ok());
        ItemStack stick = ZendenorBlocks.LEG_CONTROLLER.asStack();
        stick.set(ZendenorDataComponents.LINK_SELECTION.get(), new LinkSelection(Optional.of(ctrl), List.of(pending)));

        Minecraft mc = Minecraft.getInstance();
        // The client globals are set by hand and reset in finally so later tests do not see this
        // level or player.
        mc.level = level.client;
        mc.player = TestHost.player(level.client, stick);
        try {
            // Each role gets its own colour: controller, linked mount, pending mount.
            assertEquals(Map.of(ctrl, 0x7FC8FF, linked, 0x9EF173, pending, 0xFFCB74), outlinesAfterTick(mc));
            // Without a selection, the looked-at controller is previewed with its links.
            mc.player = TestHost.player(level.client, ZendenorBlocks.LEG_CONTROLLER.asStack());
            // Simulates the player looking at the controller's top face.
            mc.hitResult = new BlockHitResult(Vec3.atCenterOf(ctrl), Direction.UP, ctrl, false);
            // The plain stack has no selection, so the pending mount drops out.
            assertEquals(Map.of(ctrl, 0x7FC8FF, linked, 0x9EF173), outlinesAfterTick(mc));
        } finally {
            mc.player = null;
            mc.level = null;
            mc.hitResult = null;
            // The outliner is shared across tests, so its outlines are cleared here.
            Outliner.getInstance().outlines.clear();
        }
    }

    /** One client tick's outlines, as block → colour. */
    private static Map<BlockPos, Integer> outlinesAfterTick(Minecraft mc) {
        // Cleared first so only outlines added during this one tick are counted.
        Outliner.getInstance().outlines.clear();
        mc.tick();
        Map<BlockPos, Integer> out = new HashMap<>();
        Outliner.getInstance().outlines.values().forEach(o -> {
            // Each outline is keyed by the block holding its box's minimum corner; two outlines on
            // one block leave only the last one seen.
            out.put(BlockPos.containing(o.box.minX, o.box.minY, o.box.minZ), o.color);
        });
        return out;
    }
}
