/*
 * Registers the mod's three blocks through the shared Registrate instance and describes their
 * blockstates for data generation. Each entry sets block properties, the pickaxe tag, a blockstate
 * generator, a Create display source and a block item. The two leg mounts rotate their model by
 * the FACING value through facingRotX and facingRotY. The hydraulic mount also picks one of up to
 * four model variants, cached within a single hydraulicMountState call, depending on where the
 * rotation places the casing relative to the shaft axis.
 */
package dev.zendenor.registry;

import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.api.stress.BlockStressValues;
import com.simibubi.create.content.kinetics.base.DirectionalAxisKineticBlock;
import com.tterrag.registrate.providers.DataGenContext;
import com.tterrag.registrate.providers.RegistrateBlockstateProvider;
import com.tterrag.registrate.util.entry.BlockEntry;

import dev.zendenor.Zendenor;
import dev.zendenor.config.ZendenorConfig;
import dev.zendenor.content.controller.LegControllerBlock;
import dev.zendenor.content.controller.LegControllerItem;
import dev.zendenor.content.hydraulic.HydraulicLegMountBlock;
import dev.zendenor.content.simple.SimpleLegMountBlock;

import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.client.model.generators.ConfiguredModel;
import net.neoforged.neoforge.client.model.generators.ModelFile;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** All Zendenor blocks, wired in one place. */
public final class ZendenorBlocks {
    /**
     * Marked with a dynamic shape and no occlusion. The item model uses the block model of the
     * same name as its parent, and the blockstate rotates one shared simple-mount model.
     */
    public static final BlockEntry<SimpleLegMountBlock> SIMPLE_LEG_MOUNT =
            Zendenor.REGISTRATE.block("simple_leg_mount", SimpleLegMountBlock::new)
                    .properties(p -> p.mapColor(MapColor.METAL)
                            .strength(2.0f).sound(SoundType.METAL).dynamicShape().noOcclusion())
                    .tag(BlockTags.MINEABLE_WITH_PICKAXE)
                    .blockstate((ctx, prov) -> legMountState(ctx, prov, ZendenorModels.simpleMount(prov)))
                    .transform(DisplaySource.displaySource(ZendenorDisplaySources.MOUNT_STATUS))
                    .item()
                    .model((ctx, prov) -> prov.withExistingParent(ctx.getName(), prov.modLoc("block/" + ctx.getName())))
                    .build()
                    .register();

    /**
     * Same setup as the simple mount, except that the blockstate comes from hydraulicMountState
     * and the block also registers a stress impact.
     */
    public static final BlockEntry<HydraulicLegMountBlock> HYDRAULIC_LEG_MOUNT =
            Zendenor.REGISTRATE.block("hydraulic_leg_mount", HydraulicLegMountBlock::new)
                    .properties(p -> p.mapColor(MapColor.TERRACOTTA_YELLOW)
                            .strength(2.0f).sound(SoundType.METAL).dynamicShape().noOcclusion())
                    .tag(BlockTags.MINEABLE_WITH_PICKAXE)
                    .blockstate((ctx, prov) -> hydraulicMountState(ctx, prov, ctx.getName()))
                    // Stress impact from the config, its default until the config is loaded.
                    .onRegister(block -> BlockStressValues.IMPACTS.register(block,
                            () -> ZendenorConfig.value(ZendenorConfig.HYDRAULIC_STRESS)))
                    .transform(DisplaySource.displaySource(ZendenorDisplaySources.MOUNT_STATUS))
                    .item()
                    .model((ctx, prov) -> prov.withExistingParent(ctx.getName(), prov.modLoc("block/" + ctx.getName())))
                    .build()
                    .register();

    /**
     * The controller has no facing handling: one model serves every state. It keeps default
     * occlusion and its own item class, LegControllerItem.
     */
    public static final BlockEntry<LegControllerBlock> LEG_CONTROLLER =
            Zendenor.REGISTRATE.block("leg_controller", LegControllerBlock::new)
                    .properties(p -> p.mapColor(MapColor.TERRACOTTA_YELLOW).strength(2.0f).sound(SoundType.METAL))
                    .tag(BlockTags.MINEABLE_WITH_PICKAXE)
                    .blockstate((ctx, prov) -> prov.simpleBlock(ctx.get(), ZendenorModels.controller(prov)))
                    .transform(DisplaySource.displaySource(ZendenorDisplaySources.CONTROLLER_STATUS))
                    .item(LegControllerItem::new)
                    .build()
                    .register();

    private ZendenorBlocks() {}

    /** Eager-init hook; calling this loads the class and runs the static registrations. */
    public static void init() {}

    /**
     * Blockstate rotation for a FACING property: X is 0 for UP, 180 for DOWN,
     * else 90 (horizontal). Y turns the horizontal facings.
     */
    private static int facingRotX(Direction f) {
        return switch (f) {
            case UP -> 0;
            case DOWN -> 180;
            default -> 90;
        };
    }

    /**
     * Worked example: EAST gives Y 90 and X 90, so the model is tipped onto its side and turned a
     * quarter. NORTH, UP and DOWN all fall to Y 0, and only X separates the vertical facings.
     */
    private static int facingRotY(Direction f) {
        return switch (f) {
            case SOUTH -> 180;
            case WEST -> 270;
            case EAST -> 90;
            default -> 0;
        };
    }

    /** A leg mount: one model for every facing, rotated per FACING. */
    private static <T extends Block> void legMountState(final DataGenContext<Block, T> ctx,
                                                        final RegistrateBlockstateProvider prov, final ModelFile model) {
        // Runs the lambda once per block state. The block must have a FACING property, or getValue
        // throws.
        prov.getVariantBuilder(ctx.get()).forAllStates(state -> {
            final Direction f = state.getValue(BlockStateProperties.FACING);
            return ConfiguredModel.builder()
                    .modelFile(model)
                    .rotationX(facingRotX(f))
                    .rotationY(facingRotY(f))
                    .build();
        });
    }

    /**
     * The hydraulic mount picks one of four models, generated lazily: whether the casing's
     * X axis ends up on the shaft axis, and whether the panel needs to be turned for the
     * state's rotation.
     */
    private static <T extends Block> void hydraulicMountState(final DataGenContext<Block, T> ctx,
                                                              final RegistrateBlockstateProvider prov, final String name) {
        // Lazily filled cache indexed as [holesOnX ? 0 : 1][turned ? 1 : 0], so each variant model
        // is built once and shared by every state that maps to it.
        final ModelFile[][] models = new ModelFile[2][2];
        prov.getVariantBuilder(ctx.get()).forAllStates(state -> {
            final Direction f = state.getValue(BlockStateProperties.FACING);
            final int x = facingRotX(f);
            final int y = facingRotY(f);
            // Maps casing-local directions to world directions under the variant's rotation
            final Quaternionf rot = new Quaternionf().rotateYXZ(
                    (float) Math.toRadians(-y), (float) Math.toRadians(-x), 0f);
            // The cast requires the block to be a DirectionalAxisKineticBlock, and it throws
            // otherwise. The axis can differ between states with the same FACING, which is why the
            // variant is chosen per state.
            final Direction.Axis shaft = ((DirectionalAxisKineticBlock) state.getBlock()).getRotationAxis(state);
            final boolean holesOnX = worldAxis(rot, 1, 0, 0) == shaft; // casing X is the through axis
            // When casing X carries the shaft, the panel's normal is casing Z and the panel runs
            // along casing X. Otherwise the two roles swap.
            final Direction.Axis settingsNormal = holesOnX ? worldAxis(rot, 0, 0, 1) : worldAxis(rot, 1, 0, 0);
            final Direction.Axis panelAxis = holesOnX ? worldAxis(rot, 1, 0, 0) : worldAxis(rot, 0, 0, 1);
            // A vertical panel normal counts as turned unless the panel runs along world X. A
            // horizontal normal counts as turned only when the panel runs vertically.
            final boolean turned = settingsNormal == Direction.Axis.Y
                    ? panelAxis != Direction.Axis.X
                    : panelAxis == Direction.Axis.Y;
            // Worked example: holesOnX false and turned true give slot [1][1], and the model name
            // gets both suffixes, "hydraulic_leg_mount_z_turned".
            final int i = holesOnX ? 0 : 1;
            final int j = turned ? 1 : 0;
            if (models[i][j] == null) {
                models[i][j] = ZendenorModels.hydraulicMount(
                        prov, name + (holesOnX ? "" : "_z") + (turned ? "_turned" : ""), holesOnX, turned);
            }
            return ConfiguredModel.builder()
                    .modelFile(models[i][j])
                    .rotationX(x)
                    .rotationY(y)
                    .build();
        });
    }

    /**
     * Rotates a casing-local unit vector and snaps it to the nearest Direction's axis. For
     * instance, (1, 0, 0) under an identity rotation yields X.
     */
    private static Direction.Axis worldAxis(final Quaternionf rot, final float x, final float y, final float z) {
        final Vector3f v = rot.transform(new Vector3f(x, y, z));
        return Direction.getNearest(v.x, v.y, v.z).getAxis();
    }
}
