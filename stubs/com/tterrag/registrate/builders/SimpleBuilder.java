// Stand-in for Registrate's SimpleBuilder (Registrate): an entry made by a plain supplier.
package com.tterrag.registrate.builders;

import com.simibubi.create.foundation.data.CreateRegistrate;
import com.tterrag.registrate.util.entry.RegistryEntry;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

public class SimpleBuilder<R, T extends R, P> extends AbstractBuilder<R, T, P, SimpleBuilder<R, T, P>> {
    private final Supplier<T> factory;

    public SimpleBuilder(CreateRegistrate owner, P parent, String name, ResourceKey<? extends Registry<R>> key, Supplier<T> factory) {
        super(owner, parent, name, key, new RegistryEntry<>(key, owner.id(name)));
        this.factory = factory;
    }

    @Override
    protected T createEntry() { return factory.get(); }
}
