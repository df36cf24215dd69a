/*
 * Builds the mod's single creative tab through a DeferredRegister, and the register method must
 * attach that register to the mod event bus. The tab's icon is the simple leg mount, and it lists
 * the three blocks followed by the three limb items.
 */
package dev.zendenor.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** The mod's creative tab, built via a DeferredRegister. */
public final class ZendenorCreativeTabs {
    /**
     * Registered under the zendenor namespace, so the tab's id is zendenor:main.
     */
    private static final DeferredRegister<CreativeModeTab> REGISTER =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "zendenor");

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MAIN = REGISTER.register("main",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.zendenor"))
                    .icon(() -> ZendenorBlocks.SIMPLE_LEG_MOUNT.asStack())
                    .displayItems((params, out) -> {
                        // Items appear in the order they are accepted here: blocks first, then
                        // limbs.
                        out.accept(ZendenorBlocks.SIMPLE_LEG_MOUNT);
                        out.accept(ZendenorBlocks.HYDRAULIC_LEG_MOUNT);
                        out.accept(ZendenorBlocks.LEG_CONTROLLER);
                        out.accept(ZendenorItems.SHORT_LIMB);
                        out.accept(ZendenorItems.LONG_LIMB);
                        out.accept(ZendenorItems.HEAVY_LIMB);
                    })
                    .build());

    private ZendenorCreativeTabs() {}

    /**
     * Must be called with the mod event bus during setup, or the MAIN holder never gets its tab.
     */
    public static void register(IEventBus modBus) {
        REGISTER.register(modBus);
    }
}
