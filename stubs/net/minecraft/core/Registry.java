// Stand-in for Minecraft's Registry: id <-> value maps filled at registration.
package net.minecraft.core;

import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();

    ResourceLocation getKey(T value);

    T get(ResourceLocation id);

    Set<ResourceLocation> keySet();

    T register(ResourceLocation id, T value);

    /**
     * Only delegates here; in Minecraft this writes through the writable registry and throws once
     * the registry is frozen.
     */
    static <T> T register(Registry<T> registry, ResourceLocation id, T value) { return registry.register(id, value); }
}
