package dev.zendenor.client.ponder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.zendenor.TestHost;
import dev.zendenor.ZendenorIds;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.createmod.ponder.foundation.PonderIndex;
import net.createmod.ponder.foundation.PonderScene;

import org.junit.jupiter.api.Test;

class PonderTest {
    static {
        TestHost.ground();
    }

    @Test
    void clientStartAddsPluginWhoseScenesAllRunToTheEnd() {
        Map<String, String> lang = new HashMap<>();
        ZendenorPonderPlugin.provideLang(lang::put);
        assertEquals(1, PonderIndex.streamPlugins().filter(p -> p.getModId().equals("zendenor")).count());

        var tag = PonderIndex.TAGS.get(ZendenorPonderPlugin.LEGS);
        assertEquals("Ship Legs", tag.title);
        assertEquals(6, tag.items.size());

        Set<String> scenes = new LinkedHashSet<>();
        PonderIndex.SCENES.values().forEach(list -> list.forEach(entry -> {
            assertTrue(entry.tags().contains(ZendenorPonderPlugin.LEGS));
            PonderScene scene = entry.play();
            assertTrue(scene.finished, scene.id);
            assertTrue(!scene.texts.isEmpty() && scene.idleTicks > 0, scene.id);
            scenes.add(scene.id);
            assertEquals(scene.title, lang.get("zendenor.ponder." + scene.id + ".header"));
            assertEquals(scene.texts.get(0).text, lang.get("zendenor.ponder." + scene.id + ".text_1"));
        }));
        assertEquals(7, scenes.size());
        assertEquals(3, PonderIndex.SCENES.get(ZendenorIds.id("short_limb")).size());
        assertEquals("Ship Legs", lang.get("zendenor.ponder.tag.legs"));
    }
}
