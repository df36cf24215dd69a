// Stand-in for StringTag (Minecraft NBT): immutable string tag.
package net.minecraft.nbt;

public record StringTag(String data) implements Tag {
    public static StringTag valueOf(String s) { return new StringTag(s); }
    public byte getId() { return TAG_STRING; }
    public StringTag copy() { return this; }
    public String getAsString() { return data; }
    public String toString() { return quote(data); }

    /**
     * Always uses double quotes, unlike Minecraft's choice by content.
     */
    static String quote(String s) { return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"'; }
}
