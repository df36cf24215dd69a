// Stand-in for Registrate's RegistrateLangProvider (Registrate): English names, written as assets/<ns>/lang/en_us.json.
package com.tterrag.registrate.providers;

import com.google.gson.JsonObject;
import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;

public class RegistrateLangProvider implements DataProvider {
    private final PackOutput output;
    private final String modid;
    private final Map<String, String> entries = new TreeMap<>();

    public RegistrateLangProvider(PackOutput output, String modid) {
        this.output = output;
        this.modid = modid;
    }

    public void add(String key, String value) {
        if (entries.put(key, value) != null) throw new IllegalStateException("Duplicate translation key " + key);
    }

    /** "simple_leg_mount" -> "Simple Leg Mount". */
    public static String toEnglishName(String name) {
        // Capitals after a word's first letter stay here ("ab_CD" gives "Ab CD"); Registrate
        // lower-cases the whole name first.
        return Arrays.stream(name.split("_")).map(w -> w.isEmpty() ? w : Character.toUpperCase(w.charAt(0)) + w.substring(1))
                .collect(Collectors.joining(" "));
    }

    @Override
    public void run() throws IOException {
        JsonObject o = new JsonObject();
        entries.forEach(o::addProperty);
        DataProvider.saveStable(o, output.json("assets", "lang", ResourceLocation.fromNamespaceAndPath(modid, "en_us")));
    }
}
