// Stand-in for CompoundTag (Minecraft NBT): ordered string-keyed map of tags with typed getters.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class CompoundTag implements Tag {
    /**
     * Keeps insertion order, while Minecraft's compound uses a hash map with no set order.
     */
    final Map<String, Tag> tags = new LinkedHashMap<>();

    public byte getId() { return TAG_COMPOUND; }
    public Tag put(String key, Tag tag) { return tags.put(key, tag); }
    public Tag get(String key) { return tags.get(key); }
    public boolean contains(String key) { return tags.containsKey(key); }

    public boolean contains(String key, int type) {
        Tag t = tags.get(key);
        return t != null && (t.getId() == type || type == TAG_ANY_NUMERIC && t instanceof NumericTag);
    }

    public Set<String> getAllKeys() { return tags.keySet(); }
    public void remove(String key) { tags.remove(key); }
    public boolean isEmpty() { return tags.isEmpty(); }

    private NumericTag num(String key) { return tags.get(key) instanceof NumericTag n ? n : IntTag.valueOf(0); }

    public void putInt(String key, int v) { put(key, IntTag.valueOf(v)); }
    public int getInt(String key) { return num(key).getAsInt(); }
    public void putLong(String key, long v) { put(key, LongTag.valueOf(v)); }
    public long getLong(String key) { return num(key).getAsLong(); }
    public void putFloat(String key, float v) { put(key, FloatTag.valueOf(v)); }
    public float getFloat(String key) { return num(key).getAsFloat(); }
    public void putDouble(String key, double v) { put(key, DoubleTag.valueOf(v)); }
    public double getDouble(String key) { return num(key).getAsDouble(); }
    public void putBoolean(String key, boolean v) { put(key, ByteTag.valueOf(v)); }
    public boolean getBoolean(String key) { return num(key).getAsByte() != 0; }
    public void putString(String key, String v) { put(key, StringTag.valueOf(v)); }
    public String getString(String key) { return tags.get(key) instanceof StringTag s ? s.data() : ""; }
    public void putIntArray(String key, int[] v) { put(key, new IntArrayTag(v)); }
    public int[] getIntArray(String key) { return tags.get(key) instanceof IntArrayTag a ? a.getAsIntArray() : new int[0]; }
    public CompoundTag getCompound(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    public ListTag getList(String key, int type) {
        return tags.get(key) instanceof ListTag l && (l.isEmpty() || l.getElementType() == type) ? l : new ListTag();
    }

    public CompoundTag copy() {
        CompoundTag c = new CompoundTag();
        tags.forEach((k, v) -> c.put(k, v.copy()));
        return c;
    }

    public boolean equals(Object o) { return o instanceof CompoundTag c && tags.equals(c.tags); }
    public int hashCode() { return tags.hashCode(); }

    /**
     * Writes keys in insertion order, while Minecraft's text form sorts them.
     */
    public String toString() {
        return tags.entrySet().stream()
            .map(e -> (e.getKey().matches("[\\w.+-]+") ? e.getKey() : StringTag.quote(e.getKey())) + ":" + e.getValue())
            .collect(Collectors.joining(",", "{", "}"));
    }
}
