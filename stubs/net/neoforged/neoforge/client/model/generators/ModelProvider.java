// Stand-in for NeoForge's ModelProvider (NeoForge datagen): model builders by path, written under assets/<ns>/models.
package net.neoforged.neoforge.client.model.generators;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;

public class ModelProvider<T extends ModelBuilder<T>> implements DataProvider {
    protected final PackOutput output;
    protected final String modid, folder;
    private final Function<ResourceLocation, T> factory;
    protected final Map<ResourceLocation, T> generatedModels = new LinkedHashMap<>();

    public ModelProvider(PackOutput output, String modid, String folder, Function<ResourceLocation, T> factory) {
        this.output = output;
        this.modid = modid;
        this.folder = folder;
        this.factory = factory;
    }

    public T getBuilder(String path) {
        ResourceLocation id = path.contains(":") ? ResourceLocation.parse(path) : modLoc(path);
        if (!id.getPath().contains("/")) id = id.withPrefix(folder + "/");
        return generatedModels.computeIfAbsent(id, factory);
    }

    /**
     * The parent is not checked to exist, unlike NeoForge's, which throws for a parent it cannot
     * find.
     */
    public T withExistingParent(String name, ResourceLocation parent) { return getBuilder(name).parent(new ModelFile(parent)); }

    public ResourceLocation modLoc(String path) { return ResourceLocation.fromNamespaceAndPath(modid, path); }

    public ResourceLocation mcLoc(String path) { return ResourceLocation.withDefaultNamespace(path); }

    @Override
    public void run() throws IOException {
        for (T m : generatedModels.values()) DataProvider.saveStable(m.toJson(), output.json("assets", "models", m.getLocation()));
    }
}
