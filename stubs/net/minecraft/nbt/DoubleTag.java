// Stand-in for DoubleTag (Minecraft NBT): immutable double tag.
package net.minecraft.nbt;

public record DoubleTag(double data) implements NumericTag {
    public static DoubleTag valueOf(double v) { return new DoubleTag(v); }
    public Number getAsNumber() { return data; }
    public byte getId() { return TAG_DOUBLE; }
    public DoubleTag copy() { return this; }
    public String toString() { return data + "d"; }
}
