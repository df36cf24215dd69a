// Stand-in for Create's CreateRegistrate (Create/Registrate): builders registered at RegisterEvent, data generators run at GatherDataEvent.
package com.simibubi.create.foundation.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.api.registry.CreateBuiltInRegistries;
import com.tterrag.registrate.builders.AbstractBuilder;
import com.tterrag.registrate.builders.BlockBuilder;
import com.tterrag.registrate.builders.BlockEntityBuilder;
import com.tterrag.registrate.builders.ItemBuilder;
import com.tterrag.registrate.builders.SimpleBuilder;
import com.tterrag.registrate.providers.ProviderType;
import com.tterrag.registrate.util.nullness.NonNullConsumer;
import com.tterrag.registrate.util.nullness.NonNullFunction;
import com.tterrag.registrate.util.nullness.NonNullSupplier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public class CreateRegistrate {
    private final String modid;
    private final List<AbstractBuilder<?, ?, ?, ?>> builders = new ArrayList<>();
    private final Map<ProviderType<?>, List<NonNullConsumer<?>>> datagens = new LinkedHashMap<>();
    private final Map<ResourceLocation, Set<String>> blockTags = new TreeMap<>();
    private final List<Runnable> clientSetup = new ArrayList<>();

    protected CreateRegistrate(String modid) { this.modid = modid; }

    public static CreateRegistrate create(String modid) { return new CreateRegistrate(modid); }

    public ResourceLocation id(String name) { return ResourceLocation.fromNamespaceAndPath(modid, name); }

    public CreateRegistrate registerEventListeners(IEventBus modBus) {
        modBus.addListener(RegisterEvent.class, e -> {
            for (AbstractBuilder<?, ?, ?, ?> b : builders) if (b.getRegistryKey().equals(e.getRegistryKey())) b.registerTo(e);
        });
        modBus.addListener(FMLClientSetupEvent.class, e -> clientSetup.forEach(Runnable::run));
        modBus.addListener(GatherDataEvent.class, this::gatherData);
        return this;
    }

    public <T extends Block> BlockBuilder<T, CreateRegistrate> block(String name, NonNullFunction<BlockBehaviour.Properties, T> factory) {
        return new BlockBuilder<>(this, this, name, factory);
    }

    public <T extends Item> ItemBuilder<T, CreateRegistrate> item(String name, NonNullFunction<Item.Properties, T> factory) {
        return new ItemBuilder<>(this, this, name, factory);
    }

    public <T extends BlockEntity> CreateBlockEntityBuilder<T, CreateRegistrate> blockEntity(String name,
            BlockEntityBuilder.BlockEntityFactory<T> factory) {
        return new CreateBlockEntityBuilder<>(this, this, name, factory);
    }

    public <T extends DisplaySource> SimpleBuilder<DisplaySource, T, CreateRegistrate> displaySource(String name, NonNullSupplier<T> factory) {
        return new SimpleBuilder<>(this, this, name, CreateBuiltInRegistries.DISPLAY_SOURCE.key(), factory);
    }

    public <T extends DataProvider> CreateRegistrate addDataGenerator(ProviderType<T> type, NonNullConsumer<? super T> generator) {
        datagens.computeIfAbsent(type, t -> new ArrayList<>()).add(generator);
        return this;
    }

    public void addDataGeneratorRaw(ProviderType<?> type, NonNullConsumer<?> generator) {
        datagens.computeIfAbsent(type, t -> new ArrayList<>()).add(generator);
    }

    public void add(AbstractBuilder<?, ?, ?, ?> builder) { builders.add(builder); }

    /**
     * Block tags are kept as id strings, sorted by a TreeSet, and written by this stub's own JSON
     * provider. Registrate sends tags through its block tag provider type instead.
     */
    public void tag(TagKey<Block> tag, ResourceLocation id) { blockTags.computeIfAbsent(tag.location(), t -> new TreeSet<>()).add(id.toString()); }

    public void onClientSetup(Runnable work) { clientSetup.add(work); }

    /** Runs every entry's and every added generator per provider type, then lets the generator write them. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void gatherData(GatherDataEvent event) {
        DataGenerator gen = event.getGenerator();
        PackOutput out = gen.getPackOutput();
        datagens.forEach((type, generators) -> {
            boolean run = type.server ? event.includeServer() : event.includeClient();
            gen.addProvider(run, () -> {
                DataProvider prov = type.create(out, modid);
                for (NonNullConsumer g : generators) g.accept(prov);
                prov.run();
            });
        });
        gen.addProvider(event.includeServer(), () -> {
            for (var e : blockTags.entrySet()) {
                JsonObject o = new JsonObject();
                JsonArray values = new JsonArray();
                e.getValue().forEach(values::add);
                o.add("values", values);
                DataProvider.saveStable(o, out.json("data", "tags/block", e.getKey()));
            }
        });
    }
}
