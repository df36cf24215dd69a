// Stand-in for FML's mod loading: constructs each mod named in META-INF/neoforge.mods.toml, fires registration, loads configs.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    public static final List<ModContainer> MODS = new ArrayList<>();
    public static final List<Object> INSTANCES = new ArrayList<>();
    private static boolean clientSetup;
    private static List<Config> modFiles;

    static {
        // The event bus logs through log4j; the host has no log4j backend, so it takes log4j's simple one.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
    }

    private ModLoader() {}

    /** Every META-INF/neoforge.mods.toml on the classpath, parsed once. */
    public static synchronized List<Config> modFiles() {
        if (modFiles != null) return modFiles;
        List<Config> out = new ArrayList<>();
        try {
            for (URL url : Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
                try (var r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    out.add(new TomlParser().parse(r));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Bad mods.toml", e);
        }
        return modFiles = out;
    }

    /** Loads every mod once per JVM (registries are global); later calls only reload the configs. */
    public static synchronized List<ModContainer> load(Path configDir) {
        if (MODS.isEmpty()) {
            // The game's own bootstrap: vanilla entries first.
            Objects.requireNonNull(Blocks.AIR);
            Objects.requireNonNull(Items.AIR);
            Objects.requireNonNull(Fluids.WATER);
            try {
                for (Config toml : modFiles()) {
                    for (Config mod : toml.<List<Config>>get("mods")) {
                        String id = mod.get("modId");
                        IEventBus bus = BusBuilder.builder().build();
                        ModContainer container = new ModContainer(id, bus);
                        String entry = toml.get(List.of("modproperties", id, "entryClass"));
                        INSTANCES.add(Class.forName(entry).getConstructor(IEventBus.class, ModContainer.class).newInstance(bus, container));
                        MODS.add(container);
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("Mod construction failed", e);
            }
            List<MappedRegistry<?>> order = new ArrayList<>(List.of(BuiltInRegistries.DATA_COMPONENT_TYPE, BuiltInRegistries.BLOCK,
                    BuiltInRegistries.ITEM, BuiltInRegistries.FLUID, BuiltInRegistries.BLOCK_ENTITY_TYPE));
            for (MappedRegistry<?> r : MappedRegistry.ALL) if (!order.contains(r) && r != BuiltInRegistries.CREATIVE_MODE_TAB) order.add(r);
            order.add(BuiltInRegistries.CREATIVE_MODE_TAB);
            for (MappedRegistry<?> r : order) for (ModContainer m : MODS) m.getEventBus().post(new RegisterEvent(r));
        }
        loadConfigs(configDir);
        return MODS;
    }

    /** Reads config/<modid>-<type>.toml where present; defaults otherwise. */
    public static void loadConfigs(Path configDir) {
        for (ModContainer m : MODS) {
            m.configs.forEach((type, spec) -> {
                Path file = configDir.resolve(m.getModId() + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml");
                Config config = null;
                // A missing file is not created here; FML writes one filled with the defaults.
                if (Files.exists(file)) {
                    try (var r = Files.newBufferedReader(file)) {
                        config = new TomlParser().parse(r);
                    } catch (Exception e) {
                        throw new IllegalStateException("Bad config " + file, e);
                    }
                }
                spec.acceptConfig(config);
            });
        }
    }

    /** The client's setup, once. */
    public static synchronized void clientSetup() {
        if (clientSetup) return;
        clientSetup = true;
        for (ModContainer m : MODS) m.getEventBus().post(new FMLClientSetupEvent());
    }
}
