// Stand-in for Minecraft's ChatFormatting: text colours and styles.
package net.minecraft;

public enum ChatFormatting {
    BLACK, DARK_GRAY, GRAY, WHITE, RED, GOLD, YELLOW, GREEN, AQUA, BLUE, LIGHT_PURPLE, BOLD, ITALIC, RESET
}
