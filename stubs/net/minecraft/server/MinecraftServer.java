// Stand-in for Minecraft's MinecraftServer: the server tick (levels, Sable's ship ticks and physics steps) and its stop.
package net.minecraft.server;

import dev.ryanhcode.sable.Sable;
import java.util.List;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final List<ServerLevel> levels;
    public int physicsStepsPerTick = 1;

    public MinecraftServer(ServerLevel... levels) { this.levels = List.of(levels); }

    public void tickServer() {
        for (ServerLevel level : levels) {
            level.tick();
            Sable.HELPER.tick(level);
            for (int i = 0; i < physicsStepsPerTick; i++) Sable.HELPER.physicsStep(level, 0.05 / physicsStepsPerTick);
        }
        // Only Post is posted; NeoForge also posts ServerTickEvent.Pre before the levels tick.
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post());
    }

    public void stopServer() { NeoForge.EVENT_BUS.post(new ServerStoppedEvent()); }
}
