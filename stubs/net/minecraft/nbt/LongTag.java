// Stand-in for LongTag (Minecraft NBT): immutable long tag.
package net.minecraft.nbt;

public record LongTag(long data) implements NumericTag {
    public static LongTag valueOf(long v) { return new LongTag(v); }
    public Number getAsNumber() { return data; }
    public byte getId() { return TAG_LONG; }
    public LongTag copy() { return this; }
    public String toString() { return data + "L"; }
}
