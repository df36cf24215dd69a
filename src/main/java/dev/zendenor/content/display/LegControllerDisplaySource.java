/*
 * Feeds a Create Display Link the status of a leg controller: provideText picks the single-line
 * form for one-row targets and the full multi-line form otherwise, and getPassiveRefreshTicks sets
 * how often the link re-reads this source.
 */
package dev.zendenor.content.display;

import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;
import com.simibubi.create.content.redstone.displayLink.target.DisplayTargetStats;

import dev.zendenor.content.LegStatusText;
import dev.zendenor.content.controller.LegControllerBlockEntity;

import java.util.List;

import net.minecraft.network.chat.MutableComponent;

/**
 * Create "Display Source" on the controller: a Display Link reading it shows the controller's status text,
 * refreshed every second.
 */
public class LegControllerDisplaySource extends DisplaySource {
    @Override
    public List<MutableComponent> provideText(DisplayLinkContext context, DisplayTargetStats stats) {
        // A source block entity that is not a LegControllerBlockEntity yields EMPTY, so nothing is
        // shown.
        return context.getSourceBlockEntity() instanceof LegControllerBlockEntity be
            ? stats.maxRows() == 1 ? List.of(LegStatusText.controllerLine(be)) : LegStatusText.controllerDisplay(be)
            : EMPTY;
    }

    @Override
    public int getPassiveRefreshTicks() {
        return 20;
    }
}
