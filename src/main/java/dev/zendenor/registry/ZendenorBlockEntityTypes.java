package dev.zendenor.registry;

import com.simibubi.create.content.kinetics.base.SingleAxisRotatingVisual;
import com.tterrag.registrate.util.entry.BlockEntityEntry;

import dev.zendenor.Zendenor;
import dev.zendenor.client.HydraulicLegRenderer;
import dev.zendenor.client.LegRenderer;
import dev.zendenor.content.controller.LegControllerBlockEntity;
import dev.zendenor.content.hydraulic.HydraulicLegMountBlockEntity;
import dev.zendenor.content.simple.SimpleLegMountBlockEntity;

/** All Zendenor block entity types, wired in one place. */
public final class ZendenorBlockEntityTypes {
    /**
     * Referring to ZendenorBlocks here loads that class, so its block entries exist before
     * validBlock uses them.
     */
    public static final BlockEntityEntry<SimpleLegMountBlockEntity> SIMPLE_LEG_MOUNT =
            Zendenor.REGISTRATE.blockEntity("simple_leg_mount", SimpleLegMountBlockEntity::new)
                    .validBlock(ZendenorBlocks.SIMPLE_LEG_MOUNT)
                    .renderer(() -> LegRenderer::new)
                    .register();

    /**
     * The shaft visual takes a KineticBlockEntity, which the hydraulic mount's block entity extends.
     */
    public static final BlockEntityEntry<HydraulicLegMountBlockEntity> HYDRAULIC_LEG_MOUNT =
            Zendenor.REGISTRATE.blockEntity("hydraulic_leg_mount", HydraulicLegMountBlockEntity::new)
                    // rotating shaft visual
                    .visual(() -> (context, be, partialTick) ->
                            SingleAxisRotatingVisual.shaft(context, be, partialTick), true)
                    .validBlock(ZendenorBlocks.HYDRAULIC_LEG_MOUNT)
                    .renderer(() -> HydraulicLegRenderer::new)
                    .register();

    /**
     * No renderer is registered, so the controller draws only its block model.
     */
    public static final BlockEntityEntry<LegControllerBlockEntity> LEG_CONTROLLER =
            Zendenor.REGISTRATE.blockEntity("leg_controller", LegControllerBlockEntity::new)
                    .validBlock(ZendenorBlocks.LEG_CONTROLLER)
                    .register();

    /**
     * This is a holder of static entries only and is never instantiated.
     */
    private ZendenorBlockEntityTypes() {}

    /** Eager-init hook; calling this loads the class and runs the static registrations. */
    public static void init() {}
}
