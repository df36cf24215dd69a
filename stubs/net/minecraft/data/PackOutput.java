// Stand-in for Minecraft's PackOutput (Minecraft datagen): the folder generated files go to.
package net.minecraft.data;

import java.nio.file.Path;
import net.minecraft.resources.ResourceLocation;

public class PackOutput {
    private final Path root;

    public PackOutput(Path root) { this.root = root; }

    /** root/pack/namespace/kind/path.json, pack being "assets" or "data". */
    public Path json(String pack, String kind, ResourceLocation id) {
        return root.resolve(pack).resolve(id.getNamespace()).resolve(kind).resolve(id.getPath() + ".json");
    }
}
