/*
 * Client wiring: advances LinkOutlines after every client tick and adds the Ponder plugin; called
 * once from the mod's client setup listener.
 */
package dev.zendenor.client;

import dev.zendenor.client.ponder.ZendenorPonderPlugin;

import net.createmod.ponder.foundation.PonderIndex;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

/** Client wiring, run at client setup. */
public final class ZendenorClient {
    private ZendenorClient() {}

    public static void init() {
        NeoForge.EVENT_BUS.addListener(ClientTickEvent.Post.class, e -> LinkOutlines.tick());
        PonderIndex.addPlugin(new ZendenorPonderPlugin());
    }
}
