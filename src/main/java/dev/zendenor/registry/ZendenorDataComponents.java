/*
 * Declares two item data components under the zendenor namespace through a DeferredRegister. The
 * register method binds them to the mod event bus. The limb component is both saved and synced,
 * while the link selection component is only synced.
 */
package dev.zendenor.registry;

import dev.zendenor.content.controller.LinkSelection;
import dev.zendenor.limb.Limb;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Mod data components. */
public final class ZendenorDataComponents {
    private static final DeferredRegister.DataComponents REGISTER =
            DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, "zendenor");

    /**
     * Saved with Limb.CODEC and sent to clients with Limb.STREAM_CODEC. cacheEncoding caches the
     * encoded form of the component value.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Limb>> LIMB =
            REGISTER.registerComponentType("limb", b -> b
                    .persistent(Limb.CODEC)
                    .networkSynchronized(Limb.STREAM_CODEC)
                    .cacheEncoding());

    /** Controller link selection; network-synced only, not saved. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<LinkSelection>>
            LINK_SELECTION = REGISTER.registerComponentType("link_selection", b -> b
                    .networkSynchronized(LinkSelection.STREAM_CODEC));

    private ZendenorDataComponents() {}

    /**
     * Must be called with the mod event bus so both holders resolve.
     */
    public static void register(final IEventBus modBus) {
        REGISTER.register(modBus);
    }
}
