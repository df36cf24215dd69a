/*
 * Checks the ponder integration: plugin registration and language entries, the full play-through
 * of each scene, the non-public glide helper, and where the power scene points. The first test
 * plays every indexed scene and checks that its title and first text match the provided language
 * keys. The glide test calls the helper through reflection on a bare scene and counts idle ticks
 * and block-entity edits. The last test compares the scene's pointers with the real panel offsets
 * of a placed hydraulic mount.
 */
package dev.zendenor.client.ponder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.simibubi.create.foundation.blockEntity.behaviour.ValueBoxTransform;
import com.simibubi.create.foundation.ponder.CreateSceneBuilder;

import dev.zendenor.TestHost;
import dev.zendenor.ZendenorIds;
import dev.zendenor.content.hydraulic.HydraulicLegMountBlockEntity;
import dev.zendenor.registry.ZendenorBlocks;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.DoubleUnaryOperator;

import net.createmod.ponder.api.element.ElementLink;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.foundation.PonderIndex;
import net.createmod.ponder.foundation.PonderScene;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class PonderTest {
    static {
        TestHost.ground();
    }

    @Test
    void clientStartAddsPluginWhoseScenesAllRunToTheEnd() {
        Map<String, String> lang = new HashMap<>();
        // Language entries are collected into a map so scene titles and texts can be compared with
        // their keys.
        ZendenorPonderPlugin.provideLang(lang::put);
        assertEquals(1, PonderIndex.streamPlugins().filter(p -> p.getModId().equals("zendenor")).count());

        var tag = PonderIndex.TAGS.get(ZendenorPonderPlugin.LEGS);
        assertEquals("Ship Legs", tag.title);
        assertEquals(6, tag.items.size());

        Set<String> scenes = new LinkedHashSet<>();
        // Every scene in the index must carry the legs tag, and playing it must reach its end.
        PonderIndex.SCENES.values().forEach(list -> list.forEach(entry -> {
            assertTrue(entry.tags().contains(ZendenorPonderPlugin.LEGS));
            PonderScene scene = entry.play();
            assertTrue(scene.finished, scene.id);
            assertTrue(!scene.texts.isEmpty() && scene.idleTicks > 0, scene.id);
            scenes.add(scene.id);
            assertEquals(scene.title, lang.get("zendenor.ponder." + scene.id + ".header"));
            assertEquals(scene.texts.get(0).text, lang.get("zendenor.ponder." + scene.id + ".text_1"));
        }));
        // Scenes listed under more than one item are counted once, because the set keeps distinct
        // ids only; the short limb alone lists three.
        assertEquals(7, scenes.size());
        assertEquals(3, PonderIndex.SCENES.get(ZendenorIds.id("short_limb")).size());
        assertEquals("Ship Legs", lang.get("zendenor.ponder.tag.legs"));
    }

    @Test
    void glideIdlesItsWholeLengthAndTakesALastShorterStep() throws Exception {
        // The helper is reached by reflection because it is not accessible from the test;
        // setAccessible lifts that.
        Method glide = LegPonderScenes.class.getDeclaredMethod("glide", CreateSceneBuilder.class, ElementLink.class,
                double.class, int.class, List.class, List.class);
        glide.setAccessible(true);
        PonderScene scene = new PonderScene("zendenor");
        // Static call: null element link, offset 0.0, a length of 8 ticks, one position and one
        // identity function.
        glide.invoke(null, new CreateSceneBuilder(new SceneBuilder(scene)), null, 0.0, 8, List.of(BlockPos.ZERO),
                List.of(DoubleUnaryOperator.identity()));
        // The whole length of 8 ticks is idled, split over three block-entity edits.
        assertEquals(8, scene.idleTicks);
        assertEquals(3, scene.modifyBlockEntityCalls);
    }

    @Test
    void powerScenePointsAtTheStiffnessAndDampingPanelsOnTheNorthFace() {
        BlockPos pos = new BlockPos(0, 5, 0);
        HydraulicLegMountBlockEntity be = TestHost.place(TestHost.ground(), pos,
                ZendenorBlocks.HYDRAULIC_LEG_MOUNT.getDefaultState(), ItemStack.EMPTY);
        // Language output is thrown away here; the call comes before the index is read, as in the
        // first test.
        ZendenorPonderPlugin.provideLang((key, value) -> {});
        PonderScene scene = PonderIndex.SCENES.values().stream().flatMap(List::stream).map(e -> e.play())
                .filter(s -> s.id.equals("hydraulic_leg_power")).findFirst().orElseThrow();
        var panels = List.of(HydraulicLegMountBlockEntity.STIFFNESS, HydraulicLegMountBlockEntity.DAMPING);
        for (int i = 0; i < 2; i++) {
            // Each panel's slot positioning is a sided transform, so its offset can be asked for
            // the north face.
            var slot = (ValueBoxTransform.Sided) be.getBehaviour(panels.get(i)).getSlotPositioning();
            double x = slot.fromSide(Direction.NORTH).getLocalOffset(be.getLevel(), pos, be.getBlockState()).x;
            double pointed = scene.texts.get(4 + i).pointAt.x;
            // Only the fractional part of the pointed x is compared, so the check does not depend
            // on which block column the scene uses; texts 4 and 5 point at stiffness and damping.
            assertEquals(x, pointed - Math.floor(pointed), 0.01, scene.texts.get(4 + i).text);
        }
    }
}
