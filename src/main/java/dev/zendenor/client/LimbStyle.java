package dev.zendenor.client;

import dev.zendenor.ZendenorIds;

import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * The voxel-art blueprint for a limb: a stack of box sections down each joint chain.
 * Mesh-only and client-only. Coordinates are in local 1/16-block units: +x in the swing
 * plane, +z across.
 */
public record LimbStyle(float hipDrop, List<Part> hip, List<Part> upper, List<Part> knee, List<Part> lower, List<Part> foot) {
    /** Styles without any hip boxes. */
    public LimbStyle(float hipDrop, List<Part> upper, List<Part> knee, List<Part> lower, List<Part> foot) {
        // Hip boxes default to an empty list, so the hip draws nothing.
        this(hipDrop, List.of(), upper, knee, lower, foot);
    }

    /**
     * One box section. {@code lenFrom} and {@code lenTo} locate the section's top and bottom
     * along the bone, {@code w x d} its size, and {@code xOff} / {@code zOff} its centre
     * offset in and across the swing plane.
     */
    public record Part(float w, float d, float xOff, float zOff, float lenFrom, float lenTo,
                         ResourceLocation tex, boolean tileV, boolean decal) {
        public Part(float w, float d, float xOff, float lenFrom, float lenTo,
                    ResourceLocation tex, boolean tileV) {
            // Short form: centred across the swing plane (zOff 0) and never a decal.
            this(w, d, xOff, 0.0F, lenFrom, lenTo, tex, tileV, false);
        }
    }

    private static ResourceLocation tex(String name) {
        return ZendenorIds.id("block/" + name);
    }

    // Faces wrap their full-height texture panel vertically rather than squashing it.
    private static Part seg(float w, float d, float xOff, float from, float to, String name) {
        return new Part(w, d, xOff, from, to, tex(name), true);
    }

    /** A fixed-size box: {@code h} rows tall, hanging down from {@code yTop}. */
    private static Part joint(float w, float h, float d, float xOff, float zOff,
                        float yTop, String name, boolean tileV) {
        // yTop becomes lenFrom and yTop - h becomes lenTo, so the box spans fixed rows; e.g. h 4
        // from yTop 0 spans 0 to -4.
        return new Part(w, d, xOff, zOff, yTop, yTop - h, tex(name), tileV, false);
    }

    private static Part plate(float zOff) {
        return new Part(2.5f, 1f, 0, zOff, 0, 1, tex("limb_long_plate"), true, false);
    }

    private static Part cogCore(float zOff) {
        // Spans 2 to -2, a 4-row height centred on the knee that matches its width of 4.
        return new Part(4f, 0.28f, 0, zOff, 2f, -2f, tex("limb_long_sleeve"), false, false);
    }

    private static Part cog(float zOff) {
        // Spans 3.5 to -3.5, 7 rows to match the width of 7; the only part built here with decal
        // set.
        return new Part(7f, 0.5f, 0, zOff, 3.5f, -3.5f, tex("limb_long_cog"), false, true);
    }

    /** A centred box: {@code h} rows tall, hanging down from {@code yTop}. */
    private static Part joint(float w, float h, float d, float yTop, String name) {
        return joint(w, h, d, 0f, 0f, yTop, name, false);
    }

    /**
     * hipDrop is in blocks: 3/16 is three 1/16 units.
     */
    public static final LimbStyle SHORT = new LimbStyle(3f / 16f,
        List.of(joint(6, 4, 6, 0, "limb_short_joint")),
        List.of(seg(3, 3, 0, 0, 1, "limb_short_rod"),
                seg(5, 5, 0, 0.2f, 0.75f, "limb_short_spring")),
        List.of(joint(4, 4, 4, 2, "limb_short_joint"),
                joint(2, 2, 7, 1, "limb_short_rod")),
        List.of(seg(2.5f, 2.5f, 0, 0, 1, "limb_short_rod")),
        List.of(joint(3, 3, 3, 5, "limb_short_joint"),
                joint(8, 2, 8, 0, 0, 2, "limb_short_foot", true)));

    public static final LimbStyle LONG = new LimbStyle(3f / 16f,
        List.of(joint(6, 4, 6, 0, "limb_long_joint")),
        List.of(plate(2.25f), plate(-2.25f)),
        List.of(joint(4.5f, 4.5f, 3.4f, 0, 0, 2.25f, "limb_long_sleeve", false),
                cogCore(2.9f), cogCore(-2.9f), cog(3.05f), cog(-3.05f)),
        List.of(seg(2.8f, 2.8f, 0, 0, 0.55f, "limb_long_sleeve"),
                seg(1.6f, 1.6f, 0, 0, 1, "limb_long_rod")),
        List.of(joint(3, 3, 3, 5, "limb_long_joint"),
                joint(6, 2, 10, 0, 0, 2, "limb_long_foot", true)));

    public static final LimbStyle HEAVY = new LimbStyle(4f / 16f,
        List.of(joint(8, 5, 8, 0, "limb_heavy_joint")),
        List.of(seg(5, 5, 0, 0, 1, "limb_heavy_strut"),
                seg(1.5f, 6.5f, 3.25f, 0.1f, 0.85f, "limb_heavy_armor")),
        List.of(joint(7, 7, 7, 3.5f, "limb_heavy_joint"),
                joint(2, 8, 8, 4.5f, 0, 4, "limb_heavy_armor", false)),
        List.of(seg(4, 4, 0, 0, 1, "limb_heavy_strut")),
        List.of(joint(6, 2, 6, 5, "limb_heavy_joint"),
                joint(12, 3, 12, 0, 0, 3, "limb_heavy_foot", true),
                joint(2, 1, 2, -4.5f, -4.5f, 4, "limb_heavy_joint", false),
                joint(2, 1, 2, 4.5f, -4.5f, 4, "limb_heavy_joint", false),
                joint(2, 1, 2, -4.5f, 4.5f, 4, "limb_heavy_joint", false),
                joint(2, 1, 2, 4.5f, 4.5f, 4, "limb_heavy_joint", false)));

    /**
     * Must stay below the three styles, since static fields initialise in order and Map.of throws
     * on a null value or a duplicate key.
     */
    private static final Map<ResourceLocation, LimbStyle> BY_ITEM = Map.of(
        ZendenorIds.id("short_limb"), SHORT,
        ZendenorIds.id("long_limb"), LONG,
        ZendenorIds.id("heavy_limb"), HEAVY);

    public static LimbStyle of(ItemStack stack) {
        // Any item without an entry falls back to SHORT, so this never returns null.
        return BY_ITEM.getOrDefault(BuiltInRegistries.ITEM.getKey(stack.getItem()), SHORT);
    }
}
