// Stand-in for IntTag (Minecraft NBT): immutable int tag.
package net.minecraft.nbt;

public record IntTag(int data) implements NumericTag {
    public static IntTag valueOf(int v) { return new IntTag(v); }
    public Number getAsNumber() { return data; }
    public byte getId() { return TAG_INT; }
    public IntTag copy() { return this; }
    public String toString() { return data + ""; }
}
