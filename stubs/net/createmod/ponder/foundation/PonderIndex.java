// Stand-in for PonderIndex (Ponder): plugins, their recorded scenes and tags, scene playing and lang.
package net.createmod.ponder.foundation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.stream.Stream;

import net.createmod.ponder.api.registration.PonderPlugin;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.createmod.ponder.api.registration.PonderTagRegistrationHelper;
import net.createmod.ponder.api.scene.PonderStoryBoard;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

public class PonderIndex {
    private static final List<PonderPlugin> PLUGINS = new ArrayList<>();
    /** Component id -> its storyboards, in registration order. */
    public static final Map<ResourceLocation, List<StoryBoardEntry>> SCENES = new LinkedHashMap<>();
    public static final Map<ResourceLocation, PonderTag> TAGS = new LinkedHashMap<>();
    private static final LangAccess LANG = new LangAccess();

    public record StoryBoardEntry(String namespace, ResourceLocation component, String schematic,
                                  PonderStoryBoard storyBoard, List<ResourceLocation> tags) {
        /** Runs the storyboard on a fresh recording scene (empty world). */
        public PonderScene play() {
            PonderScene scene = new PonderScene(namespace);
            storyBoard.program(new SceneBuilder(scene), new SceneBuildingUtil());
            return scene;
        }
    }

    public static class PonderTag {
        public final ResourceLocation id;
        public String title, description;
        public ItemLike icon;
        public boolean inIndex, registered;
        /** Component ids added to the tag. */
        public final List<ResourceLocation> items = new ArrayList<>();

        PonderTag(ResourceLocation id) { this.id = id; }
    }

    public static void addPlugin(PonderPlugin plugin) { PLUGINS.add(plugin); }

    public static Stream<PonderPlugin> streamPlugins() { return PLUGINS.stream(); }

    /** Clears and re-records every plugin's scenes and tags. */
    public static void registerAll() {
        SCENES.clear();
        TAGS.clear();
        for (PonderPlugin p : PLUGINS) {
            p.registerScenes(new PonderSceneRegistrationHelper<>(p.getModId(), id -> id));
            p.registerTags(new PonderTagRegistrationHelper<>(id -> id));
        }
    }

    public static PonderTag tag(ResourceLocation id) { return TAGS.computeIfAbsent(id, PonderTag::new); }

    public static LangAccess getLangAccess() { return LANG; }

    public static class LangAccess {
        /** Registers all plugins, plays the mod's storyboards and hands over tag and scene lang lines. */
        public void provideLang(String modid, BiConsumer<String, String> out) {
            registerAll();
            Map<String, String> lang = new LinkedHashMap<>();
            for (PonderTag t : TAGS.values()) {
                if (!t.id.getNamespace().equals(modid)) continue;
                String k = modid + ".ponder.tag." + t.id.getPath();
                lang.put(k, t.title);
                lang.put(k + ".description", t.description);
            }
            for (List<StoryBoardEntry> list : SCENES.values()) {
                for (StoryBoardEntry e : list) {
                    if (!e.namespace().equals(modid)) continue;
                    PonderScene s = e.play();
                    String k = modid + ".ponder." + s.id;
                    lang.put(k + ".header", s.title);
                    for (int i = 0; i < s.texts.size(); i++) lang.put(k + ".text_" + (i + 1), s.texts.get(i).text);
                }
            }
            lang.forEach(out);
        }
    }
}
