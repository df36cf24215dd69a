package dev.zendenor.content.display;

import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;
import com.simibubi.create.content.redstone.displayLink.target.DisplayTargetStats;

import dev.zendenor.content.LegStatusText;
import dev.zendenor.leg.LegHost;

import java.util.List;

import net.minecraft.network.chat.MutableComponent;

/**
 * Create "Display Source" on a leg host: a Display Link reading it shows that mount's own status text,
 * refreshed every second.
 */
public class LegMountDisplaySource extends DisplaySource {
    @Override
    public List<MutableComponent> provideText(DisplayLinkContext context, DisplayTargetStats stats) {
        // A source that is not a LegHost yields EMPTY; a one-row target gets the one-line form.
        return context.getSourceBlockEntity() instanceof LegHost host
            ? stats.maxRows() == 1 ? List.of(LegStatusText.mountLine(host)) : LegStatusText.mountDisplay(host)
            : EMPTY;
    }

    @Override
    public int getPassiveRefreshTicks() {
        // 20 ticks is one second at the normal tick rate.
        return 20;
    }
}
