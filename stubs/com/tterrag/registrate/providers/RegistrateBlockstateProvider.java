// Stand-in for Registrate's RegistrateBlockstateProvider (Registrate): blockstate JSON per block, plus the block models.
package com.tterrag.registrate.providers;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.model.generators.BlockModelBuilder;
import net.neoforged.neoforge.client.model.generators.ConfiguredModel;
import net.neoforged.neoforge.client.model.generators.ModelFile;
import net.neoforged.neoforge.client.model.generators.ModelProvider;
import net.neoforged.neoforge.client.model.generators.VariantBlockStateBuilder;

public class RegistrateBlockstateProvider implements DataProvider {
    private final PackOutput output;
    private final ModelProvider<BlockModelBuilder> models;
    private final Map<Block, VariantBlockStateBuilder> states = new LinkedHashMap<>();

    public RegistrateBlockstateProvider(PackOutput output, String modid) {
        this.output = output;
        models = new ModelProvider<>(output, modid, "block", BlockModelBuilder::new);
    }

    public ModelProvider<BlockModelBuilder> models() { return models; }

    public ResourceLocation modLoc(String path) { return models.modLoc(path); }

    public ResourceLocation mcLoc(String path) { return models.mcLoc(path); }

    public VariantBlockStateBuilder getVariantBuilder(Block block) {
        return states.computeIfAbsent(block, VariantBlockStateBuilder::new);
    }

    public void simpleBlock(Block block, ModelFile model) { getVariantBuilder(block).setModels("", new ConfiguredModel(model, 0, 0)); }

    @Override
    public void run() throws IOException {
        for (var e : states.entrySet())
            DataProvider.saveStable(e.getValue().toJson(), output.json("assets", "blockstates", BuiltInRegistries.BLOCK.getKey(e.getKey())));
        models.run();
    }
}
