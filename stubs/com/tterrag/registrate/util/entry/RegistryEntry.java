// Stand-in for Registrate's RegistryEntry (Registrate): a holder of an entry a builder registers.
package com.tterrag.registrate.util.entry;

import com.tterrag.registrate.util.nullness.NonNullSupplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.DeferredHolder;

public class RegistryEntry<R, T extends R> extends DeferredHolder<R, T> implements NonNullSupplier<T> {
    public RegistryEntry(ResourceKey<? extends Registry<R>> key, ResourceLocation id) { super(key, id); }
}
