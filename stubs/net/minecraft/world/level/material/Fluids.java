// Stand-in for Minecraft's Fluids.
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Fluids {
    public static final Fluid WATER = BuiltInRegistries.FLUID.register(ResourceLocation.withDefaultNamespace("water"), new Fluid());

    private Fluids() {}
}
