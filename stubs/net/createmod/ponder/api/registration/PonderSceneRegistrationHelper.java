// Stand-in for PonderSceneRegistrationHelper (Ponder): records storyboards per component id in PonderIndex.
package net.createmod.ponder.api.registration;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.createmod.ponder.api.scene.PonderStoryBoard;
import net.createmod.ponder.foundation.PonderIndex;
import net.minecraft.resources.ResourceLocation;

public class PonderSceneRegistrationHelper<T> {
    private final String namespace;
    private final Function<T, ResourceLocation> key;

    public PonderSceneRegistrationHelper(String namespace, Function<T, ResourceLocation> key) {
        this.namespace = namespace;
        this.key = key;
    }

    public <S> PonderSceneRegistrationHelper<S> withKeyFunction(Function<S, T> keyGen) {
        return new PonderSceneRegistrationHelper<>(namespace, keyGen.andThen(key));
    }

    @SafeVarargs
    public final MultiSceneBuilder forComponents(T... components) { return new MultiSceneBuilder(List.of(components)); }

    public class MultiSceneBuilder {
        private final List<T> components;

        MultiSceneBuilder(List<T> components) { this.components = components; }

        public MultiSceneBuilder addStoryBoard(String schematic, PonderStoryBoard storyBoard, ResourceLocation... tags) {
            for (T c : components) {
                ResourceLocation id = key.apply(c);
                PonderIndex.SCENES.computeIfAbsent(id, k -> new ArrayList<>()).add(
                        new PonderIndex.StoryBoardEntry(namespace, id, schematic, storyBoard, List.of(tags)));
            }
            return this;
        }
    }
}
