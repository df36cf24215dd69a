// Stand-in for RenderType (Minecraft): a named render pass bound to one texture.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public record RenderType(String name, ResourceLocation texture) {
    private static final RenderType SOLID = new RenderType("solid", ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png"));

    public static RenderType solid() {
        return SOLID;
    }

    public static RenderType entityCutout(ResourceLocation texture) {
        return new RenderType("entity_cutout", texture);
    }
}
