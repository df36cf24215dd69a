package dev.zendenor.registry;

import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.tterrag.registrate.util.entry.RegistryEntry;

import dev.zendenor.Zendenor;
import dev.zendenor.content.display.LegControllerDisplaySource;
import dev.zendenor.content.display.LegMountDisplaySource;

/** All Zendenor display sources, wired in one place. */
public final class ZendenorDisplaySources {
    /**
     * ZendenorBlocks refers to these entries, so loading it loads this class and registers them
     * first.
     */
    public static final RegistryEntry<DisplaySource, LegControllerDisplaySource> CONTROLLER_STATUS =
            Zendenor.REGISTRATE.displaySource("leg_controller_status", LegControllerDisplaySource::new)
                    .register();

    public static final RegistryEntry<DisplaySource, LegMountDisplaySource> MOUNT_STATUS =
            Zendenor.REGISTRATE.displaySource("leg_mount_status", LegMountDisplaySource::new)
                    .register();

    /**
     * This is a holder of static entries only and is never instantiated.
     */
    private ZendenorDisplaySources() {}

    /** Eager-init hook; calling this loads the class and runs the static registrations. */
    public static void init() {}
}
