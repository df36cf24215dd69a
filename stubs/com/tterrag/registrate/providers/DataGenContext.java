// Stand-in for Registrate's DataGenContext (Registrate): the entry a data generator callback works on.
package com.tterrag.registrate.providers;

import com.tterrag.registrate.util.nullness.NonNullSupplier;
import net.minecraft.resources.ResourceLocation;

public class DataGenContext<R, E extends R> implements NonNullSupplier<E> {
    private final NonNullSupplier<E> entry;
    private final ResourceLocation id;

    public DataGenContext(NonNullSupplier<E> entry, ResourceLocation id) {
        this.entry = entry;
        this.id = id;
    }

    @Override
    public E get() { return entry.get(); }

    public String getName() { return id.getPath(); }

    public ResourceLocation getId() { return id; }
}
