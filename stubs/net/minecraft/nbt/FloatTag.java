// Stand-in for FloatTag (Minecraft NBT): immutable float tag.
package net.minecraft.nbt;

public record FloatTag(float data) implements NumericTag {
    public static FloatTag valueOf(float v) { return new FloatTag(v); }
    public Number getAsNumber() { return data; }
    public byte getId() { return TAG_FLOAT; }
    public FloatTag copy() { return this; }
    public String toString() { return data + "f"; }
}
