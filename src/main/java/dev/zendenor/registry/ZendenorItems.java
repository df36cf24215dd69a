/*
 * Registers the three limb items, each carrying a Limb preset as a data component, plus the item
 * for the hydraulic mount's sequenced-assembly stage. The assembly item's model is built element
 * by element: textures first, then shared hull and core pieces from ZendenorModels, then a rod and
 * cap drawn directly.
 */
package dev.zendenor.registry;

import com.simibubi.create.content.processing.sequenced.SequencedAssemblyItem;
import com.tterrag.registrate.util.entry.ItemEntry;

import dev.zendenor.Zendenor;
import dev.zendenor.ZendenorIds;
import dev.zendenor.limb.Limb;

import net.minecraft.core.Direction;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.client.model.generators.ItemModelBuilder;

/** All Zendenor items, wired in one place. */
public final class ZendenorItems {
    /**
     * Each limb item carries its preset as the default LIMB component, which Limb.of reads back
     * from a stack.
     */
    public static final ItemEntry<Item> SHORT_LIMB = limb("short_limb", Limb.SHORT);
    public static final ItemEntry<Item> LONG_LIMB = limb("long_limb", Limb.LONG);
    public static final ItemEntry<Item> HEAVY_LIMB = limb("heavy_limb", Limb.HEAVY);

    /** Sequenced-assembly stage of the hydraulic leg mount. */
    public static final ItemEntry<SequencedAssemblyItem> INCOMPLETE_HYDRAULIC_LEG_MOUNT =
            Zendenor.REGISTRATE.item("incomplete_hydraulic_leg_mount", SequencedAssemblyItem::new)
                    .model((ctx, prov) -> incompleteHydraulicModel(
                            prov.withExistingParent(ctx.getName(), prov.mcLoc("block/block"))))
                    .register();

    private ZendenorItems() {}

    /** Eager-init hook; calling this loads the class and runs the static registrations. */
    public static void init() {}

    /**
     * Item model for the assembly stage: the mount's hull, its core with a casing top face,
     * and a short rod piece.
     */
    private static void incompleteHydraulicModel(final ItemModelBuilder b) {
        // Texture keys must be bound before the elements below refer to them as "#casing", "#side"
        // and "#rod".
        b.texture("particle", ZendenorModels.create("block/brass_casing"))
                .texture("casing", ZendenorModels.create("block/brass_casing"))
                .texture("gearbox", ZendenorModels.create("block/brass_gearbox"))
                .texture("side", ZendenorIds.id("block/hydraulic_leg_mount_side_incomplete"))
                .texture("rod", ZendenorIds.id("block/hydraulic_rod"));
        ZendenorModels.hydraulicHull(b.element());
        // The core's own UP face is overridden here with the casing texture, so the top of the
        // unfinished mount looks like casing.
        ZendenorModels.hydraulicCore(b.element(), true, "#side", false)
                .face(Direction.UP).uvs(0, 0, 16, 16).texture("#casing").end();
        // rod piece on top, with a wider cap
        b.element().from(6.5f, 14, 6.5f).to(9.5f, 19, 9.5f).allFaces((d, f) -> f.texture("#rod"));
        // The cap is 5 pixels wide and spans 19 to 20, covering the 3-pixel rod's top. It has no
        // DOWN face, so its underside is not drawn.
        b.element().from(5.5f, 19, 5.5f).to(10.5f, 20, 10.5f)
                .face(Direction.NORTH).texture("#rod").end()
                .face(Direction.SOUTH).texture("#rod").end()
                .face(Direction.EAST).texture("#rod").end()
                .face(Direction.WEST).texture("#rod").end()
                .face(Direction.UP).texture("#rod").end();
    }

    /**
     * Limb items stack to 16, and their flat generated model uses the item texture that shares the
     * item's name.
     */
    private static ItemEntry<Item> limb(final String name, final Limb preset) {
        return Zendenor.REGISTRATE.item(name, Item::new)
                .properties(p -> p.stacksTo(16).component(ZendenorDataComponents.LIMB.get(), preset))
                .model((ctx, prov) -> prov.generated(ctx, prov.modLoc("item/" + ctx.getName())))
                .register();
    }
}
