// Stand-in for NbtOps (Minecraft NBT): DynamicOps that reads and writes NBT tags.
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.List;
import java.util.Map;

public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    /**
     * Picks the tag by boxed type, while Minecraft's createNumeric always makes a DoubleTag.
     */
    public Tag createNumeric(Number n) {
        return n instanceof Integer i ? IntTag.valueOf(i) : n instanceof Float f ? FloatTag.valueOf(f)
            : n instanceof Long l ? LongTag.valueOf(l) : n instanceof Byte b ? new ByteTag(b) : DoubleTag.valueOf(n.doubleValue());
    }

    public Tag createBoolean(boolean b) { return ByteTag.valueOf(b); }
    public Tag createString(String s) { return StringTag.valueOf(s); }

    public Tag createList(List<Tag> list) {
        if (!list.isEmpty() && list.stream().allMatch(t -> t instanceof IntTag))
            return new IntArrayTag(list.stream().mapToInt(t -> ((IntTag) t).data()).toArray());
        ListTag l = new ListTag();
        l.addAll(list);
        return l;
    }

    public Tag createMap(Map<String, Tag> map) {
        CompoundTag c = new CompoundTag();
        map.forEach(c::put);
        return c;
    }

    public DataResult<Number> getNumberValue(Tag t) {
        return t instanceof NumericTag n ? DataResult.success(n.getAsNumber()) : DataResult.error(() -> "Not a number: " + t);
    }

    public DataResult<String> getStringValue(Tag t) {
        return t instanceof StringTag s ? DataResult.success(s.data()) : DataResult.error(() -> "Not a string: " + t);
    }

    @SuppressWarnings("unchecked")
    public DataResult<List<Tag>> getList(Tag t) {
        return t instanceof ListTag || t instanceof IntArrayTag ? DataResult.success(List.copyOf((List<? extends Tag>) t))
            : DataResult.error(() -> "Not a list: " + t);
    }

    public DataResult<Map<String, Tag>> getMap(Tag t) {
        return t instanceof CompoundTag c ? DataResult.success(c.tags) : DataResult.error(() -> "Not a map: " + t);
    }
}
