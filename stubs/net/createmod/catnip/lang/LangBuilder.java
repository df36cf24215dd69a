// Stand-in for catnip's LangBuilder (catnip): builds a text line from translations; goggle rows get Create's indent.
package net.createmod.catnip.lang;

import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class LangBuilder {
    private final String namespace;
    private MutableComponent component;

    public LangBuilder(String namespace) { this.namespace = namespace; }

    public LangBuilder translate(String key, Object... args) {
        return add(Component.translatable(namespace + "." + key, args));
    }

    public LangBuilder add(Component c) {
        if (component == null) component = c.copy();
        else component.append(c);
        return this;
    }

    public MutableComponent component() { return component; }

    public void forGoggles(List<? super MutableComponent> tooltip) { forGoggles(tooltip, 0); }

    // Create's goggle rows: 4 spaces, plus one more per indent level (a space is 4 px in the default font)
    public void forGoggles(List<? super MutableComponent> tooltip, int indents) {
        tooltip.add(Component.literal(" ".repeat(4 + indents)).append(component));
    }
}
