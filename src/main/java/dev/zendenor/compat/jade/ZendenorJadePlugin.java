/*
 * Registers one tooltip provider for three block classes through Jade's client-side registration.
 * When one of those blocks is hovered, the provider chooses the status lines by the type of its
 * block entity and adds them to the tooltip one by one. The common-side registration does nothing.
 */
package dev.zendenor.compat.jade;

import dev.zendenor.ZendenorIds;
import dev.zendenor.content.LegStatusText;
import dev.zendenor.content.controller.LegControllerBlock;
import dev.zendenor.content.controller.LegControllerBlockEntity;
import dev.zendenor.content.hydraulic.HydraulicLegMountBlock;
import dev.zendenor.content.simple.SimpleLegMountBlock;
import dev.zendenor.leg.LegHost;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.api.config.IPluginConfig;

/**
 * Jade: hovering a Leg Mount or the Leg Controller shows its status. One component
 * provider covers the simple mount, the hydraulic one and the controller; the
 * content-side {@link LegStatusText} owns the lines.
 */
@WailaPlugin("zendenor")
public class ZendenorJadePlugin implements IWailaPlugin {

  static final ResourceLocation UID = ZendenorIds.id("leg_status");

  @Override
  public void register(IWailaCommonRegistration registration) {}

  @Override
  public void registerClient(IWailaClientRegistration registration) {
    // The same enum instance is registered for each block class, so hovering any of the three
    // blocks calls the same appendTooltip.
    registration.registerBlockComponent(Provider.INSTANCE, SimpleLegMountBlock.class);
    registration.registerBlockComponent(Provider.INSTANCE, HydraulicLegMountBlock.class);
    registration.registerBlockComponent(Provider.INSTANCE, LegControllerBlock.class);
  }

  /**
   * A single stateless constant, so sharing it across all three registrations holds no per-block
   * data.
   */
  enum Provider implements IBlockComponentProvider {
    INSTANCE;

    @Override
    public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
      List<? extends Component> lines;
      // The controller check runs first, so a block entity matching both types gets the controller
      // lines, not the mount lines.
      if (accessor.getBlockEntity() instanceof LegControllerBlockEntity c) {
        lines = LegStatusText.controller(c);
      } else if (accessor.getBlockEntity() instanceof LegHost host) {
        lines = LegStatusText.mount(host);
      } else {
        // Any other block entity, or none at all, adds nothing to the tooltip.
        return;
      }
      for (Component line : lines) tooltip.add(line);
    }

    @Override
    public ResourceLocation getUid() {
      // Jade identifies this provider by the id returned here.
      return UID;
    }
  }
}
