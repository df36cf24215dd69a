// Stand-in for Registrate's AbstractBuilder (Registrate): one entry's factory, callbacks and data generators.
package com.tterrag.registrate.builders;

import com.simibubi.create.foundation.data.CreateRegistrate;
import com.tterrag.registrate.providers.DataGenContext;
import com.tterrag.registrate.providers.ProviderType;
import com.tterrag.registrate.util.entry.RegistryEntry;
import com.tterrag.registrate.util.nullness.NonNullConsumer;
import com.tterrag.registrate.util.nullness.NonNullUnaryOperator;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import net.minecraft.core.Registry;
import net.minecraft.data.DataProvider;
import net.minecraft.resources.ResourceKey;
import net.neoforged.neoforge.registries.RegisterEvent;

@SuppressWarnings("unchecked")
public abstract class AbstractBuilder<R, T extends R, P, S extends AbstractBuilder<R, T, P, S>> {
    protected final CreateRegistrate owner;
    protected final P parent;
    protected final String name;
    private final ResourceKey<? extends Registry<R>> registryKey;
    private final RegistryEntry<R, T> entry;
    private final List<NonNullConsumer<? super T>> callbacks = new ArrayList<>();
    private final Map<ProviderType<?>, NonNullConsumer<?>> data = new LinkedHashMap<>();

    protected AbstractBuilder(CreateRegistrate owner, P parent, String name, ResourceKey<? extends Registry<R>> registryKey,
            RegistryEntry<R, T> entry) {
        this.owner = owner;
        this.parent = parent;
        this.name = name;
        this.registryKey = registryKey;
        this.entry = entry;
    }

    /** Makes the entry; called when its registry fires. */
    protected abstract T createEntry();

    protected RegistryEntry<R, T> getEntry() { return entry; }

    public ResourceKey<? extends Registry<R>> getRegistryKey() { return registryKey; }

    public S onRegister(NonNullConsumer<? super T> callback) {
        callbacks.add(callback);
        return (S) this;
    }

    public S transform(NonNullUnaryOperator<S> op) { return op.apply((S) this); }

    /** Sets (replacing any default) this entry's generator for one provider type. */
    public <D extends DataProvider> S setData(ProviderType<D> type, BiConsumer<DataGenContext<R, T>, D> generator) {
        DataGenContext<R, T> ctx = new DataGenContext<>(entry::get, entry.getId());
        data.put(type, (NonNullConsumer<D>) prov -> generator.accept(ctx, prov));
        return (S) this;
    }

    public RegistryEntry<R, T> register() {
        owner.add(this);
        // Generators are copied to the owner here, so setData calls made after register() are
        // lost. Registrate hands each generator to its owner, keyed by entry and type, when
        // setData runs.
        data.forEach(owner::addDataGeneratorRaw);
        return entry;
    }

    public P build() {
        register();
        return parent;
    }

    /** Creates the entry, registers it and runs the onRegister callbacks. */
    public void registerTo(RegisterEvent event) {
        T value = createEntry();
        event.register(registryKey, entry.getId(), () -> value);
        callbacks.forEach(c -> c.accept(value));
    }
}
