// Stand-in for Minecraft's Property: a named block state property with its values.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Optional;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> clazz;

    protected Property(String name, Class<T> clazz) {
        this.name = name;
        this.clazz = clazz;
    }

    public String getName() { return name; }

    public abstract List<T> getPossibleValues();

    public String getName(T value) { return value.toString().toLowerCase(); }

    public Optional<T> getValue(String s) {
        return getPossibleValues().stream().filter(v -> getName(v).equals(s)).findFirst();
    }

    /**
     * This gives only the name, while Minecraft's Property also lists its class and values.
     */
    @Override
    public String toString() { return name; }
}
