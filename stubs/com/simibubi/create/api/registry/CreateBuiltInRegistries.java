// Stand-in for Create's CreateBuiltInRegistries (Create): Create's own registries.
package com.simibubi.create.api.registry;

import com.simibubi.create.api.behaviour.display.DisplaySource;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;

public final class CreateBuiltInRegistries {
    public static final Registry<DisplaySource> DISPLAY_SOURCE = new MappedRegistry<>(CreateRegistries.DISPLAY_SOURCE);

    private CreateBuiltInRegistries() {}
}
