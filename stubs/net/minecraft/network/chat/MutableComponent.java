// Stand-in for Minecraft's MutableComponent: literal or translatable text with style and siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?s|%%");
    private final String text;
    private final Object[] args;
    private final boolean translatable;
    private final List<ChatFormatting> style = new ArrayList<>();
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, Object[] args, boolean translatable) {
        this.text = text;
        this.args = args;
        this.translatable = translatable;
    }

    public String getKey() { return text; }

    public MutableComponent withStyle(ChatFormatting... formats) {
        style.addAll(Arrays.asList(formats));
        return this;
    }

    public MutableComponent append(Component c) {
        siblings.add(c);
        return this;
    }

    public MutableComponent append(String s) { return append(Component.literal(s)); }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder();
        if (!translatable) {
            sb.append(text);
        } else {
            Matcher m = ARG.matcher(Language.getInstance().getOrDefault(text));
            int next = 0;
            while (m.find()) {
                if (m.group().equals("%%")) {
                    m.appendReplacement(sb, "%");
                    continue;
                }
                int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                // An index past the arguments gives an empty string here, while Minecraft shows
                // the whole key for a bad index.
                Object a = i < args.length ? args[i] : "";
                m.appendReplacement(sb, Matcher.quoteReplacement(a instanceof Component c ? c.getString() : String.valueOf(a)));
            }
            m.appendTail(sb);
        }
        for (Component c : siblings) sb.append(c.getString());
        return sb.toString();
    }

    @Override
    public MutableComponent copy() {
        MutableComponent c = new MutableComponent(text, args, translatable);
        c.style.addAll(style);
        // Copies siblings deeply, while Minecraft's copy shares them in a new list.
        siblings.forEach(s -> c.siblings.add(s.copy()));
        return c;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent c && c.text.equals(text) && Arrays.equals(c.args, args)
                && c.translatable == translatable && c.style.equals(style) && c.siblings.equals(siblings);
    }

    @Override
    public int hashCode() { return text.hashCode(); }

    @Override
    public String toString() { return getString(); }
}
