// Stand-in for IntArrayTag (Minecraft NBT): int[] tag, readable as a list of IntTags.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.stream.Collectors;

/**
 * add, set and remove throw here, unlike Minecraft's IntArrayTag, which supports them.
 */
public class IntArrayTag extends AbstractList<IntTag> implements Tag {
    private final int[] data;

    public IntArrayTag(int[] data) { this.data = data; }

    public byte getId() { return TAG_INT_ARRAY; }
    public int[] getAsIntArray() { return data; }
    public IntTag get(int i) { return IntTag.valueOf(data[i]); }
    public int size() { return data.length; }
    public IntArrayTag copy() { return new IntArrayTag(data.clone()); }
    public boolean equals(Object o) { return o instanceof IntArrayTag a && Arrays.equals(data, a.data); }
    public int hashCode() { return Arrays.hashCode(data); }
    public String toString() { return Arrays.stream(data).mapToObj(String::valueOf).collect(Collectors.joining(",", "[I;", "]")); }
}
