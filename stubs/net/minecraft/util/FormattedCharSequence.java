// Stand-in for FormattedCharSequence (Minecraft): one laid-out line of text, plain here.
package net.minecraft.util;

@FunctionalInterface
public interface FormattedCharSequence {
    String text();
}
