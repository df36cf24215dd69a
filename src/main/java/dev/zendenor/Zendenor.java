/*
 * Entry point the mod loader constructs with the mod event bus and container. It hooks the
 * registrate to the mod bus, initialises the block, item, block entity and display source
 * registries, registers data components, creative tabs and datagen on the mod bus, and registers
 * the common config. It then adds game-bus listeners that flush leg impulses after physics and
 * link moves after each server tick, clear that shared state when the server stops, and run client
 * setup on the client.
 */
package dev.zendenor;

import com.simibubi.create.foundation.data.CreateRegistrate;

import dev.ryanhcode.sable.api.event.SablePostPhysicsEvent;
import dev.zendenor.client.ZendenorClient;
import dev.zendenor.config.ZendenorConfig;
import dev.zendenor.content.controller.LinkMoves;
import dev.zendenor.data.ZendenorDatagen;
import dev.zendenor.leg.LegColliders;
import dev.zendenor.leg.ShipLegs;
import dev.zendenor.registry.ZendenorBlockEntityTypes;
import dev.zendenor.registry.ZendenorBlocks;
import dev.zendenor.registry.ZendenorCreativeTabs;
import dev.zendenor.registry.ZendenorDataComponents;
import dev.zendenor.registry.ZendenorDisplaySources;
import dev.zendenor.registry.ZendenorItems;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/** The mod's entry class: registries, config and the hooks the host runs. */
@Mod(ZendenorIds.MOD_ID)
public class Zendenor {
    public static final CreateRegistrate REGISTRATE = CreateRegistrate.create(ZendenorIds.MOD_ID);

    public Zendenor(IEventBus modBus, ModContainer container) {
        // The registrate listens on the mod bus before any entries are declared through the init
        // calls below.
        REGISTRATE.registerEventListeners(modBus);
        ZendenorBlocks.init();
        ZendenorItems.init();
        ZendenorBlockEntityTypes.init();
        ZendenorDisplaySources.init();
        ZendenorDataComponents.register(modBus);
        ZendenorCreativeTabs.register(modBus);
        ZendenorDatagen.register(modBus);
        // A COMMON config; loaded from zendenor-common.toml, as the start test shows.
        container.registerConfig(ModConfig.Type.COMMON, ZendenorConfig.SPEC);

        // Queued leg impulses reach the ships once their physics step is done.
        NeoForge.EVENT_BUS.addListener(SablePostPhysicsEvent.class, e -> ShipLegs.flush());
        // Moved blocks are in place by the end of the server tick.
        NeoForge.EVENT_BUS.addListener(ServerTickEvent.Post.class, e -> LinkMoves.flush());
        // Drops all queued and registered leg state so nothing carries over to the next server;
        // clear(false) and clear(true) cover the server and client sides, the flag being the
        // isClientSide the collision mixin passes.
        NeoForge.EVENT_BUS.addListener(ServerStoppedEvent.class, e -> {
            ShipLegs.clear();
            LegColliders.clear(false);
            LegColliders.clear(true);
            LinkMoves.clear();
        });
        // Only a client fires client setup, so client-only wiring stays off a dedicated server.
        modBus.addListener(FMLClientSetupEvent.class, e -> ZendenorClient.init());
    }
}
