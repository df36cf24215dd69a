// Stand-in for Registrate's ProviderType (Registrate): the kinds of data provider a registrate feeds.
package com.tterrag.registrate.providers;

import java.util.function.BiFunction;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;

public final class ProviderType<T extends DataProvider> {
    public static final ProviderType<RegistrateBlockstateProvider> BLOCKSTATE = new ProviderType<>(false, RegistrateBlockstateProvider::new);
    public static final ProviderType<RegistrateItemModelProvider> ITEM_MODEL = new ProviderType<>(false, RegistrateItemModelProvider::new);
    public static final ProviderType<RegistrateRecipeProvider> RECIPE = new ProviderType<>(true, RegistrateRecipeProvider::new);
    public static final ProviderType<RegistrateLangProvider> LANG = new ProviderType<>(false, RegistrateLangProvider::new);

    /** Server data (data/) rather than client assets (assets/). */
    public final boolean server;
    private final BiFunction<PackOutput, String, T> factory;

    private ProviderType(boolean server, BiFunction<PackOutput, String, T> factory) {
        this.server = server;
        this.factory = factory;
    }

    public T create(PackOutput output, String modid) { return factory.apply(output, modid); }
}
