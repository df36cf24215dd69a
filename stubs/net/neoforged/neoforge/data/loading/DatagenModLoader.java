// Stand-in for NeoForge's DatagenModLoader (NeoForge datagen): the data run, loading the mods and writing what they generate.
package net.neoforged.neoforge.data.loading;

import java.io.IOException;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.DataGenerator;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.data.event.GatherDataEvent;

public final class DatagenModLoader {
    private DatagenModLoader() {}

    /** Args: [output folder, default src/generated/resources]. */
    public static void main(String[] args) throws IOException {
        Path out = Path.of(args.length > 0 ? args[0] : "src/generated/resources");
        run(out);
        System.out.println("Data written to " + out.toAbsolutePath());
    }

    /** Loads the mods unless loaded, posts GatherDataEvent (server and client) on each mod bus and runs the providers. */
    public static void run(Path out) throws IOException {
        if (ModLoader.MODS.isEmpty()) ModLoader.load(Path.of("config"));
        DataGenerator gen = new DataGenerator(out);
        for (ModContainer mod : ModLoader.MODS)
            mod.getEventBus().post(new GatherDataEvent(gen, CompletableFuture.completedFuture(HolderLookup.Provider.EMPTY), true, true));
        gen.run();
    }
}
