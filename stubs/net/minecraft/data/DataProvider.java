// Stand-in for Minecraft's DataProvider (Minecraft datagen): a generator of files, JSON written pretty-printed.
package net.minecraft.data;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;

public interface DataProvider {
    void run() throws IOException;

    /** Writes keys sorted as the game does: "type", then "parent", then the rest alphabetically. */
    static void saveStable(JsonElement json, Path path) throws IOException {
        Files.createDirectories(path.getParent());
        Files.writeString(path, new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(sorted(json)) + "\n");
    }

    private static JsonElement sorted(JsonElement e) {
        if (e instanceof JsonArray a) {
            JsonArray r = new JsonArray();
            a.forEach(x -> r.add(sorted(x)));
            return r;
        }
        if (!(e instanceof JsonObject o)) return e;
        JsonObject r = new JsonObject();
        o.keySet().stream().sorted(Comparator.comparingInt((String k) -> k.equals("type") ? 0 : k.equals("parent") ? 1 : 2)
                .thenComparing(Comparator.naturalOrder())).forEach(k -> r.add(k, sorted(o.get(k))));
        return r;
    }
}
