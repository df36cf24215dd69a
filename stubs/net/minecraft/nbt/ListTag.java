// Stand-in for ListTag (Minecraft NBT): list of tags sharing one element type.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * With no set override, set throws UnsupportedOperationException here, unlike Minecraft's ListTag,
 * which replaces an element of matching type.
 */
public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();

    public byte getId() { return TAG_LIST; }
    public int getElementType() { return list.isEmpty() ? TAG_END : list.get(0).getId(); }
    public Tag get(int i) { return list.get(i); }
    public int size() { return list.size(); }
    public Tag remove(int i) { return list.remove(i); }

    public void add(int i, Tag t) {
        if (!list.isEmpty() && t.getId() != getElementType())
            throw new UnsupportedOperationException("Trying to add tag of type " + t.getId() + " to list of " + getElementType());
        list.add(i, t);
    }

    public ListTag copy() {
        ListTag c = new ListTag();
        list.forEach(t -> c.add(t.copy()));
        return c;
    }

    public boolean equals(Object o) { return o instanceof ListTag && super.equals(o); }
    public int hashCode() { return super.hashCode(); }
    public String toString() { return list.stream().map(String::valueOf).collect(Collectors.joining(",", "[", "]")); }
}
