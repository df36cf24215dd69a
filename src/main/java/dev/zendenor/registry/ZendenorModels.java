package dev.zendenor.registry;

import com.tterrag.registrate.providers.RegistrateBlockstateProvider;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.model.generators.BlockModelBuilder;
import net.neoforged.neoforge.client.model.generators.ModelBuilder;
import net.neoforged.neoforge.client.model.generators.ModelBuilder.FaceRotation;
import net.neoforged.neoforge.client.model.generators.ModelFile;

/**
 * Block models for the mounts and the controller, built from plain boxes. Every model faces UP:
 * the block's bottom sits on the ship and the limb leaves through the top.
 */
public final class ZendenorModels {
    private static final Direction[] SIDES = {Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST};

    private ZendenorModels() {}

    /** Andesite-bottomed base with a socket collar up to the top face. */
    public static ModelFile simpleMount(final RegistrateBlockstateProvider prov) {
        final BlockModelBuilder b = prov.models().withExistingParent("simple_leg_mount", prov.mcLoc("block/block"))
                .texture("particle", prov.modLoc("block/simple_leg_mount_side"))
                .texture("side", prov.modLoc("block/simple_leg_mount_side"))
                .texture("top", prov.modLoc("block/simple_leg_mount_top"))
                .texture("socket", prov.modLoc("block/simple_leg_mount"))
                .texture("casing", create("block/andesite_casing"));
        b.element().from(0, 0, 0).to(16, 10, 16)
                .allFaces((d, f) -> f.texture(d == Direction.UP ? "#top" : d == Direction.DOWN ? "#casing" : "#side"));
        b.element().from(4, 10, 4).to(12, 16, 12).textureAll("#socket");
        return b;
    }

    /** A full cube on a brass casing bottom. */
    public static ModelFile controller(final RegistrateBlockstateProvider prov) {
        return prov.models().withExistingParent("leg_controller", prov.mcLoc("block/cube_bottom_top"))
                .texture("side", prov.modLoc("block/leg_controller_side"))
                .texture("top", prov.modLoc("block/leg_controller_top"))
                .texture("bottom", create("block/brass_casing"));
    }

    /**
     * Hull, core and a rod collar. holesOnX puts the gearbox holes on the casing's X faces (else Z),
     * turned turns the settings panel on the other two sides by 90 degrees.
     */
    public static ModelFile hydraulicMount(final RegistrateBlockstateProvider prov, final String name,
                                           final boolean holesOnX, final boolean turned) {
        final BlockModelBuilder b = prov.models().withExistingParent(name, prov.mcLoc("block/block"))
                .texture("particle", create("block/brass_casing"))
                .texture("casing", create("block/brass_casing"))
                .texture("gearbox", create("block/brass_gearbox"))
                .texture("side", prov.modLoc("block/hydraulic_leg_mount_side"))
                .texture("top", prov.modLoc("block/hydraulic_leg_mount_top"))
                .texture("rod", prov.modLoc("block/hydraulic_rod"));
        hydraulicHull(b.element());
        hydraulicCore(b.element(), holesOnX, "#side", turned).face(Direction.UP).uvs(0, 0, 16, 16).texture("#top").end();
        b.element().from(5, 14, 5).to(11, 16, 11).textureAll("#rod");
        return b;
    }

    /** The brass base slab the mount stands on. */
    public static ModelBuilder<?>.ElementBuilder hydraulicHull(final ModelBuilder<?>.ElementBuilder e) {
        return e.from(0, 0, 0).to(16, 4, 16).textureAll("#casing");
    }

    /** The core above the hull: gearbox holes on the shaft's faces, the side texture on the others. No top face. */
    public static ModelBuilder<?>.ElementBuilder hydraulicCore(final ModelBuilder<?>.ElementBuilder e, final boolean holesOnX,
                                                               final String sideTexture, final boolean turned) {
        e.from(1, 4, 1).to(15, 14, 15);
        for (final Direction d : SIDES) {
            if ((d.getAxis() == Direction.Axis.X) == holesOnX) {
                e.face(d).texture("#gearbox");
            } else {
                e.face(d).uvs(0, 0, 16, 16).texture(sideTexture)
                        .rotation(turned ? FaceRotation.CLOCKWISE_90 : FaceRotation.ZERO);
            }
        }
        return e;
    }

    public static ResourceLocation create(final String path) {
        return ResourceLocation.fromNamespaceAndPath("create", path);
    }
}
