// Stand-in for Minecraft's ItemStack: an item, a count and a component patch, saved through the codecs.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import org.jetbrains.annotations.Nullable;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);
    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Optional<Object>> patch = new HashMap<>();

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item.asItem();
        this.count = count;
    }

    public boolean isEmpty() { return this == EMPTY || item == Items.AIR || count <= 0; }
    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public boolean is(Item other) { return getItem() == other; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int n) { if (this != EMPTY) count = n; }
    public void grow(int n) { setCount(count + n); }
    public void shrink(int n) { setCount(count - n); }
    /**
     * Uses the item's default only; the game reads the stack's max-stack-size component, which a
     * patch can change.
     */
    public int getMaxStackSize() { return item.getDefaultMaxStackSize(); }

    @SuppressWarnings("unchecked")
    public <T> @Nullable T get(DataComponentType<? extends T> type) {
        Optional<Object> p = patch.get(type);
        return (T) (p != null ? p.orElse(null) : item.components().get(type));
    }

    @SuppressWarnings("unchecked")
    public <T> @Nullable T set(DataComponentType<? super T> type, @Nullable T value) {
        T old = (T) get(type);
        if (value == null) remove(type);
        else if (Objects.equals(item.components().get(type), value)) patch.remove(type);
        else patch.put(type, Optional.of(value));
        return old;
    }

    public <T> @Nullable T remove(DataComponentType<? extends T> type) {
        T old = get(type);
        if (item.components().containsKey(type)) patch.put(type, Optional.empty());
        else patch.remove(type);
        return old;
    }

    public ItemStack copyWithCount(int n) {
        if (isEmpty()) return EMPTY;
        ItemStack s = new ItemStack(item, n);
        s.patch.putAll(patch);
        return s;
    }

    public ItemStack copy() { return copyWithCount(count); }

    public ItemStack split(int n) {
        ItemStack s = copyWithCount(Math.min(n, count));
        shrink(n);
        return s;
    }

    /**
     * Ignores custom and item name components, which the game shows in place of the translated
     * name.
     */
    public Component getHoverName() { return Component.translatable(getItem().getDescriptionId()); }

    public InteractionResult useOn(UseOnContext context) { return getItem().useOn(context); }

    private Map<DataComponentType<?>, Object> effective() {
        Map<DataComponentType<?>, Object> m = new HashMap<>(item.components());
        patch.forEach((t, v) -> {
            if (v.isPresent()) m.put(t, v.get());
            else m.remove(t);
        });
        return m;
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && (a.isEmpty() && b.isEmpty() || a.effective().equals(b.effective()));
    }

    /** The stack as NBT: id, count and the persistent components of its patch. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Tag save(HolderLookup.Provider registries) {
        // No empty-stack check here, where the game refuses to encode an empty stack.
        CompoundTag tag = new CompoundTag();
        tag.putString("id", BuiltInRegistries.ITEM.getKey(item).toString());
        tag.putInt("count", count);
        CompoundTag comps = new CompoundTag();
        patch.forEach((type, v) -> {
            Codec codec = type.codec();
            if (codec == null) return;
            String key = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type).toString();
            if (v.isEmpty()) comps.put("!" + key, new CompoundTag());
            else comps.put(key, (Tag) codec.encodeStart(NbtOps.INSTANCE, v.get()).getOrThrow());
        });
        if (!comps.isEmpty()) tag.put("components", comps);
        return tag;
    }

    /** Reads a saved stack; an unknown item or a component its codec refuses gives EMPTY. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        if (tag.isEmpty()) return EMPTY;
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(tag.getString("id")));
        if (item == null || item == Items.AIR) return EMPTY;
        // A count below one becomes one and any higher count is kept; the game's codec rejects
        // counts outside 1 to 99, giving EMPTY.
        ItemStack stack = new ItemStack(item, Math.max(1, tag.getInt("count")));
        CompoundTag comps = tag.getCompound("components");
        Map<DataComponentType<?>, Optional<Object>> read = new LinkedHashMap<>();
        for (String key : comps.getAllKeys()) {
            boolean removed = key.startsWith("!");
            DataComponentType type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse(removed ? key.substring(1) : key));
            if (type == null || type.codec() == null) return EMPTY;
            if (removed) {
                read.put(type, Optional.empty());
                continue;
            }
            var result = type.codec().parse(NbtOps.INSTANCE, comps.get(key));
            if (result.error().isPresent()) return EMPTY;
            read.put(type, Optional.of(result.getOrThrow()));
        }
        stack.patch.putAll(read);
        return stack;
    }

    @Override
    public String toString() { return getCount() + " " + getItem(); }
}
