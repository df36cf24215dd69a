/*
 * Wires data generation: Registrate gets the shaped crafting recipes and two language providers,
 * and a GatherDataEvent listener adds mechanical-crafting and sequenced-assembly providers. Both
 * language providers feed the same en_us output: one gives Ponder lines, the other copies a
 * hand-written JSON file.
 */
package dev.zendenor.data;

import com.google.gson.JsonParser;
import com.tterrag.registrate.providers.ProviderType;

import dev.zendenor.Zendenor;
import dev.zendenor.client.ponder.ZendenorPonderPlugin;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import net.minecraft.data.DataGenerator;
import net.minecraft.data.PackOutput;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.data.event.GatherDataEvent;

/**
 * Datagen wiring: Registrate recipe and lang generators plus the
 * mechanical-crafting and sequenced-assembly recipe providers.
 */
public final class ZendenorDatagen {

	private ZendenorDatagen() {
	}

	public static void register(IEventBus modBus) {
		Zendenor.REGISTRATE.addDataGenerator(ProviderType.RECIPE, ZendenorCraftingRecipes::register);
		Zendenor.REGISTRATE
			.addDataGenerator(ProviderType.LANG, prov -> ZendenorPonderPlugin.provideLang(prov::add));
		// The hand-written lines (lang/default) join the generated names and Ponder lines in one en_us.json.
		Zendenor.REGISTRATE.addDataGenerator(ProviderType.LANG, prov -> {
			try (Reader in = new InputStreamReader(
				ZendenorDatagen.class.getResourceAsStream("/assets/zendenor/lang/default/en_us.json"), StandardCharsets.UTF_8)) {
				// Every value in the file must be a JSON string, because getAsString fails on
				// nested objects or arrays.
				JsonParser.parseReader(in).getAsJsonObject().entrySet().forEach(e -> prov.add(e.getKey(), e.getValue().getAsString()));
			} catch (IOException e) {
				// The lambda cannot throw the checked IOException, so it is wrapped to stop
				// generation.
				throw new UncheckedIOException(e);
			}
		});
		modBus.addListener(ZendenorDatagen::gather);
	}

	private static void gather(final GatherDataEvent event) {
		DataGenerator gen = event.getGenerator();
		PackOutput out = gen.getPackOutput();
		// Both providers are added only for server data, and they share one pack output and lookup
		// provider.
		gen.addProvider(
			event.includeServer(),
			new ZendenorMechanicalCraftingRecipes(out, event.getLookupProvider())
		);
		gen.addProvider(
			event.includeServer(),
			new ZendenorSequencedAssemblyRecipes(out, event.getLookupProvider())
		);
	}
}
