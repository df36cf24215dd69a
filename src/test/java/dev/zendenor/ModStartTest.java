/*
 * Checks that starting the mod registers the expected blocks, items, block entity types, display
 * sources and data components, fills the main creative tab in a fixed order, and builds a config
 * with three top-level sections. It also checks that a config file overrides a value, that keys
 * missing from the file keep their defaults, and that reloading from an empty location restores
 * the defaults.
 */
package dev.zendenor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.simibubi.create.api.registry.CreateBuiltInRegistries;

import dev.zendenor.config.ZendenorConfig;
import dev.zendenor.limb.Limb;
import dev.zendenor.registry.ZendenorCreativeTabs;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModLoader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModStartTest {
    static {
        // Touching TestHost runs its static block, which loads the mod and client setup before any
        // test; the returned level is not used.
        TestHost.ground();
    }

    /**
     * Zendenor ids as strings, in the registry's order, so list equality also checks registration
     * order.
     */
    private static List<String> ids(Registry<?> registry) {
        return registry.keySet().stream().filter(id -> id.getNamespace().equals("zendenor")).map(Object::toString).toList();
    }

    @Test
    void startRegistersEntriesTabAndConfig(@TempDir Path dir) throws Exception {
        assertEquals(List.of("zendenor:simple_leg_mount", "zendenor:hydraulic_leg_mount", "zendenor:leg_controller"),
                ids(BuiltInRegistries.BLOCK));
        // Every zendenor block has a block item under the same id.
        for (String block : ids(BuiltInRegistries.BLOCK))
            assertNotNull(((BlockItem) BuiltInRegistries.ITEM.get(net.minecraft.resources.ResourceLocation.parse(block))).getBlock());
        // Seven items, one more than the six the creative tab shows.
        assertEquals(7, ids(BuiltInRegistries.ITEM).size());
        assertEquals(Limb.LONG, Limb.of(new ItemStack(BuiltInRegistries.ITEM.get(ZendenorIds.id("long_limb")))));
        assertEquals(3, ids(BuiltInRegistries.BLOCK_ENTITY_TYPE).size());
        assertEquals(2, ids(CreateBuiltInRegistries.DISPLAY_SOURCE).size());
        assertEquals(List.of("zendenor:limb", "zendenor:link_selection"), ids(BuiltInRegistries.DATA_COMPONENT_TYPE));

        assertEquals(ZendenorIds.id("main"), BuiltInRegistries.CREATIVE_MODE_TAB.getKey(ZendenorCreativeTabs.MAIN.get()));
        assertEquals(List.of("Simple Leg Mount", "Hydraulic Leg Mount", "Leg Controller", "Short Limb", "Long Limb", "Heavy Limb"),
                ZendenorCreativeTabs.MAIN.get().getDisplayItems().stream().map(s -> s.getHoverName().getString()).toList());

        assertEquals(List.of("leg", "leveling", "hydraulic"), ZendenorConfig.SPEC.getValues().stream()
                .map(v -> v.getPath().get(0)).distinct().toList());
        // Sets only linkRange, so every other key must keep its default.
        Files.writeString(dir.resolve("zendenor-common.toml"), "[hydraulic]\nlinkRange = 24\n");
        try {
            ModLoader.loadConfigs(dir);
            assertEquals(24, ZendenorConfig.value(ZendenorConfig.LINK_RANGE));
            assertEquals(8, ZendenorConfig.value(ZendenorConfig.MAX_LEGS_PER_CONTROLLER));
        } finally {
            // The "none" directory is never created, so this load falls back to defaults and later
            // tests are not affected by the override.
            ModLoader.loadConfigs(dir.resolve("none"));
        }
        // With the file gone, linkRange is back at its default of 16.
        assertEquals(16, ZendenorConfig.value(ZendenorConfig.LINK_RANGE));
    }
}
