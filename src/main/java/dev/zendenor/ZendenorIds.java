package dev.zendenor;

import net.minecraft.resources.ResourceLocation;

/** The mod id and ids in its namespace. */
public final class ZendenorIds {
    public static final String MOD_ID = "zendenor";

    private ZendenorIds() {}

    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }
}
