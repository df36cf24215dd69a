/*
 * Runs the mod's data generation into a temporary folder and reads back the JSON it writes. That
 * covers block states, block and item models, crafting, mechanical crafting and sequenced assembly
 * recipes, and the English lang file. The asserts pin file counts and single fields, so adding or
 * removing a generated file changes them.
 */
package dev.zendenor.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.zendenor.TestHost;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

import net.neoforged.neoforge.data.loading.DatagenModLoader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DatagenTest {
    static {
        // Runs TestHost.ground() once when the class loads, before any data run.
        TestHost.ground();
    }

    private static JsonObject json(Path file) throws IOException {
        // Each file read must hold a JSON object at its root; getAsJsonObject throws otherwise.
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    private static long count(Path dir) throws IOException {
        // The listing stream is closed by try-with-resources, since Files.list holds the directory
        // open until it is closed; only entries directly in that folder are counted.
        try (var files = Files.list(dir)) {
            return files.count();
        }
    }

    @Test
    void dataRunWritesStatesModelsRecipesAndLang(@TempDir Path out) throws IOException {
        DatagenModLoader.run(out);
        Path assets = out.resolve("assets/zendenor"), recipes = out.resolve("data/zendenor/recipe");

        JsonObject simple = json(assets.resolve("blockstates/simple_leg_mount.json")).getAsJsonObject("variants");
        assertEquals(6, simple.size());
        // The facing=down variant turns its model 180 degrees about x.
        assertEquals(180, simple.getAsJsonObject("facing=down").get("x").getAsInt());
        JsonObject hydraulic = json(assets.resolve("blockstates/hydraulic_leg_mount.json")).getAsJsonObject("variants");
        assertEquals(12, hydraulic.size());
        Set<String> models = new HashSet<>();
        // Collects the distinct model ids across the 12 variants, of which 4 remain.
        for (var e : hydraulic.entrySet()) models.add(e.getValue().getAsJsonObject().get("model").getAsString());
        assertEquals(4, models.size());
        // Stripping the zendenor:block/ prefix finds each model file, so the id zendenor:block/x
        // must exist as models/block/x.json.
        for (String m : models) assertTrue(Files.exists(assets.resolve("models/block/" + m.substring("zendenor:block/".length()) + ".json")));
        assertTrue(Files.exists(assets.resolve("blockstates/leg_controller.json")));
        assertEquals("zendenor:block/simple_leg_mount", json(assets.resolve("models/item/simple_leg_mount.json")).get("parent").getAsString());
        assertEquals(7, count(assets.resolve("models/item")));

        assertEquals(3, count(recipes.resolve("crafting")));
        // The S key of the short limb recipe takes the c:plates/iron tag rather than a single
        // item.
        assertEquals("c:plates/iron", json(recipes.resolve("crafting/short_limb.json")).getAsJsonObject("key")
                .getAsJsonObject("S").get("tag").getAsString());
        assertEquals(2, count(recipes.resolve("mechanical_crafting")));
        assertEquals(5, json(recipes.resolve("mechanical_crafting/heavy_limb.json")).getAsJsonArray("pattern").size());
        JsonObject assembly = json(recipes.resolve("sequenced_assembly/hydraulic_leg_mount.json"));
        assertEquals(3, assembly.getAsJsonArray("sequence").size());
        assertEquals("create:brass_casing", assembly.getAsJsonObject("ingredient").get("item").getAsString());

        JsonObject lang = json(assets.resolve("lang/en_us.json"));
        assertEquals("Ship Legs", lang.get("zendenor.ponder.tag.legs").getAsString());
        // Only key suffixes are matched, so any key whose name ends in .header adds to the count
        // of 7.
        long headers = lang.keySet().stream().filter(k -> k.endsWith(".header")).count();
        assertEquals(7, headers);
        JsonElement name = lang.get("block.zendenor.leg_controller");
        assertEquals("Leg Controller", name.getAsString());
    }
}
