// Stand-in for PonderTagRegistrationHelper (Ponder): records tags and their items in PonderIndex.
package net.createmod.ponder.api.registration;

import java.util.function.Function;

import net.createmod.ponder.foundation.PonderIndex;
import net.createmod.ponder.foundation.PonderIndex.PonderTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

public class PonderTagRegistrationHelper<T> {
    private final Function<T, ResourceLocation> key;

    public PonderTagRegistrationHelper(Function<T, ResourceLocation> key) { this.key = key; }

    public <S> PonderTagRegistrationHelper<S> withKeyFunction(Function<S, T> keyGen) {
        return new PonderTagRegistrationHelper<>(keyGen.andThen(key));
    }

    public TagBuilder registerTag(ResourceLocation id) { return new TagBuilder(PonderIndex.tag(id)); }

    public MultiTagBuilder addToTag(ResourceLocation id) { return new MultiTagBuilder(PonderIndex.tag(id)); }

    public static class TagBuilder {
        private final PonderTag tag;

        TagBuilder(PonderTag tag) { this.tag = tag; }

        public TagBuilder addToIndex() { tag.inIndex = true; return this; }

        /**
         * useAsMainItem is ignored, and an item not used as icon is dropped, whereas Ponder uses
         * it for the tag's main item.
         */
        public TagBuilder item(ItemLike item, boolean useAsIcon, boolean useAsMainItem) {
            if (useAsIcon) tag.icon = item;
            return this;
        }

        public TagBuilder title(String title) { tag.title = title; return this; }

        public TagBuilder description(String description) { tag.description = description; return this; }

        public void register() { tag.registered = true; }
    }

    public class MultiTagBuilder {
        private final PonderTag tag;

        MultiTagBuilder(PonderTag tag) { this.tag = tag; }

        public MultiTagBuilder add(T component) {
            tag.items.add(key.apply(component));
            return this;
        }
    }
}
