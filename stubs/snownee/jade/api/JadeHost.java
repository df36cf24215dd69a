// Stand-in for Jade's loader (Jade): loads a @WailaPlugin class and builds tooltips for looked-at blocks.
package snownee.jade.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import snownee.jade.api.config.IPluginConfig;

public final class JadeHost implements IWailaClientRegistration, IWailaCommonRegistration, IPluginConfig {
    public final IWailaPlugin plugin;
    /** Providers in registration order, with the block class each was registered for. */
    public final List<Map.Entry<IBlockComponentProvider, Class<? extends Block>>> providers = new ArrayList<>();

    public JadeHost(Class<?> pluginClass) throws ReflectiveOperationException {
        if (!pluginClass.isAnnotationPresent(WailaPlugin.class)) throw new IllegalArgumentException(pluginClass + " lacks @WailaPlugin");
        plugin = (IWailaPlugin) pluginClass.getConstructor().newInstance();
        plugin.register(this);
        plugin.registerClient(this);
    }

    @Override
    public void registerBlockComponent(IBlockComponentProvider provider, Class<? extends Block> blockClass) {
        providers.add(Map.entry(provider, blockClass));
    }

    /** The tooltip lines for the block at {@code pos}, from every provider registered for its class. */
    public List<Component> tooltip(Level level, BlockPos pos) {
        List<Component> lines = new ArrayList<>();
        BlockAccessor accessor = new BlockAccessor(level, pos);
        for (var e : providers) {
            if (e.getValue().isInstance(accessor.getBlock())) e.getKey().appendTooltip(lines::add, accessor, this);
        }
        return lines;
    }
}
