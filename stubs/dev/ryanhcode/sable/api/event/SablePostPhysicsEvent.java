// Stand-in for Sable's post-physics hook (Sable): posted on NeoForge.EVENT_BUS after each physics step.
package dev.ryanhcode.sable.api.event;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.Event;

public class SablePostPhysicsEvent extends Event {
    private final ServerLevel level;
    private final double timeStep;

    public SablePostPhysicsEvent(ServerLevel level, double timeStep) {
        this.level = level;
        this.timeStep = timeStep;
    }

    public ServerLevel getLevel() {
        return level;
    }

}
