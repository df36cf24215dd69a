// Stand-in for NeoForge's ModConfigSpec: sectioned, range-checked values read from a TOML file.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.Config;
import java.util.ArrayList;
import java.util.List;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private boolean loaded;

    private ModConfigSpec(List<ConfigValue<?>> values) { this.values = List.copyOf(values); }

    public boolean isLoaded() { return loaded; }
    public List<ConfigValue<?>> getValues() { return values; }

    /** Takes each value from the file, or its default where the file lacks it or holds one out of range. */
    public void acceptConfig(Config config) {
        for (ConfigValue<?> v : values) v.load(config == null ? null : config.get(v.path));
        loaded = true;
    }

    public static class Builder {
        private final List<String> section = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /**
         * The comment lines are dropped here, whereas NeoForge attaches them to the next defined
         * value so they appear in the written TOML file.
         */
        public Builder comment(String... lines) { return this; }

        public Builder push(String name) {
            section.add(name);
            return this;
        }

        public Builder pop() {
            section.remove(section.size() - 1);
            return this;
        }

        private List<String> path(String name) {
            List<String> p = new ArrayList<>(section);
            p.add(name);
            return p;
        }

        public DoubleValue defineInRange(String name, double def, double min, double max) {
            DoubleValue v = new DoubleValue(path(name), def, min, max);
            values.add(v);
            return v;
        }

        public IntValue defineInRange(String name, int def, int min, int max) {
            IntValue v = new IntValue(path(name), def, min, max);
            values.add(v);
            return v;
        }

        public ModConfigSpec build() { return new ModConfigSpec(values); }
    }

    public abstract static class ConfigValue<T extends Number> {
        private final List<String> path;
        private final T def;
        private final double min, max;
        private T value;

        ConfigValue(List<String> path, T def, double min, double max) {
            this.path = List.copyOf(path);
            this.def = def;
            this.min = min;
            this.max = max;
        }

        public List<String> getPath() { return path; }
        public T getDefault() { return def; }

        public T get() {
            if (value == null) throw new IllegalStateException("Cannot get config value before config is loaded");
            return value;
        }

        /**
         * Only the held value is replaced here, while NeoForge's set also writes the new value
         * into the backing config.
         */
        public void set(T v) { value = v; }

        abstract T convert(Number n);

        void load(Object raw) {
            value = raw instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max ? convert(n) : def;
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double def, double min, double max) { super(path, def, min, max); }

        Double convert(Number n) { return n.doubleValue(); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int def, int min, int max) { super(path, def, min, max); }

        Integer convert(Number n) { return n.intValue(); }
    }
}
