// Stand-in for Font (Minecraft): fixed 6 px per character, naive word wrap.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public List<FormattedCharSequence> split(Component text, int width) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        String line = "";
        for (String word : text.getString().split(" ")) {
            // Every character counts 6 wide here, whereas Minecraft's Font measures each glyph.
            if (!line.isEmpty() && (line.length() + 1 + word.length()) * 6 > width) {
                String done = line;
                lines.add(() -> done);
                line = word;
            } else {
                line = line.isEmpty() ? word : line + " " + word;
            }
        }
        String last = line;
        if (!last.isEmpty()) lines.add(() -> last);
        return lines;
    }
}
