// Stand-in for Minecraft's Language: English lines read from every mod's assets/<modid>/lang/en_us.json.
package net.minecraft.locale;

import com.electronwill.nightconfig.core.Config;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.neoforged.fml.ModLoader;

public final class Language {
    private static Language instance;
    private final Map<String, String> lines = new HashMap<>();

    public static synchronized Language getInstance() {
        if (instance == null) instance = new Language();
        return instance;
    }

    /**
     * Reads only en_us files on the classpath, with a later file overriding an earlier one, while
     * Minecraft's language follows the chosen locale and resource packs.
     */
    private Language() {
        try {
            ClassLoader cl = Language.class.getClassLoader();
            for (Config toml : ModLoader.modFiles())
                for (Config mod : toml.<List<Config>>get("mods")) load(cl, mod.get("modId"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void load(ClassLoader cl, String namespace) throws Exception {
        InputStream in = cl.getResourceAsStream("assets/" + namespace + "/lang/en_us.json");
        if (in == null) return;
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonParser.parseReader(r).getAsJsonObject().entrySet().forEach(e -> lines.put(e.getKey(), e.getValue().getAsString()));
        }
    }

    public boolean has(String key) { return lines.containsKey(key); }

    public String getOrDefault(String key) { return lines.getOrDefault(key, key); }
}
