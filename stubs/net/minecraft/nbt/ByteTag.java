// Stand-in for ByteTag (Minecraft NBT): immutable byte tag, also used for booleans.
package net.minecraft.nbt;

public record ByteTag(byte data) implements NumericTag {
    public static ByteTag valueOf(boolean b) { return new ByteTag((byte) (b ? 1 : 0)); }
    public Number getAsNumber() { return data; }
    public byte getId() { return TAG_BYTE; }
    public ByteTag copy() { return this; }
    public String toString() { return data + "b"; }
}
