// Stand-in for NeoForge's DeferredHolder: a registry entry that is filled at registration.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    protected final ResourceKey<? extends Registry<R>> registryKey;
    protected final ResourceLocation id;

    public DeferredHolder(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation id) {
        this.registryKey = registryKey;
        this.id = id;
    }

    public ResourceLocation getId() { return id; }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        // The id is looked up in the registry on every call, rather than bound once and cached as
        // NeoForge does.
        R value = MappedRegistry.<R>byKey(registryKey).get(id);
        if (value == null) throw new IllegalStateException("Registry object not present: " + id);
        return (T) value;
    }

    @Override
    public R value() { return get(); }

    @Override
    public String toString() { return "DeferredHolder{" + id + "}"; }
}
