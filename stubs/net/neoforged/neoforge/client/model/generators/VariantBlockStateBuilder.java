// Stand-in for NeoForge's VariantBlockStateBuilder (NeoForge datagen): models per block state, written as "variants".
package net.neoforged.neoforge.client.model.generators;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.stream.Collectors;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class VariantBlockStateBuilder {
    private final Block owner;
    private final Map<String, ConfiguredModel[]> variants = new TreeMap<>();

    public VariantBlockStateBuilder(Block owner) { this.owner = owner; }

    public VariantBlockStateBuilder forAllStates(Function<BlockState, ConfiguredModel[]> mapper) {
        for (BlockState s : owner.getStateDefinition().getPossibleStates()) variants.put(key(s), mapper.apply(s));
        return this;
    }

    /**
     * Takes the variant key as a plain string, where NeoForge's setModels takes a
     * PartialBlockstate.
     */
    public VariantBlockStateBuilder setModels(String key, ConfiguredModel... models) {
        variants.put(key, models);
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String key(BlockState s) {
        return s.getValues().entrySet().stream().sorted(Comparator.comparing(e -> e.getKey().getName()))
                .map(e -> e.getKey().getName() + "=" + ((Property) e.getKey()).getName((Comparable) e.getValue()))
                .collect(Collectors.joining(","));
    }

    public JsonObject toJson() {
        JsonObject v = new JsonObject();
        variants.forEach((k, models) -> {
            if (models.length == 1) {
                v.add(k, models[0].toJson());
            } else {
                JsonArray a = new JsonArray();
                for (ConfiguredModel m : models) a.add(m.toJson());
                v.add(k, a);
            }
        });
        JsonObject o = new JsonObject();
        o.add("variants", v);
        return o;
    }
}
