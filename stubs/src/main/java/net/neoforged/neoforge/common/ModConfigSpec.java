// Stand-in for NeoForge: a config spec whose values hold their defaults once loaded; set() validates.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private boolean loaded;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
        values.forEach(v -> v.spec = this);
    }

    public void load() {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public List<ConfigValue<?>> getValues() {
        return values;
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /**
         * The lines are ignored in this stub, unlike NeoForge, which writes them as comments above
         * the entry in the config file.
         */
        public Builder comment(String... lines) {
            return this;
        }

        public Builder push(String section) {
            path.add(section);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        private <T, V extends ConfigValue<T>> V add(V v) {
            values.add(v);
            return v;
        }

        private String key(String name) {
            List<String> p = new ArrayList<>(path);
            p.add(name);
            return String.join(".", p);
        }

        public BooleanValue define(String name, boolean def) {
            return add(new BooleanValue(key(name), def));
        }

        public IntValue defineInRange(String name, int def, int min, int max) {
            return add(new IntValue(key(name), def, v -> v >= min && v <= max));
        }

        public DoubleValue defineInRange(String name, double def, double min, double max) {
            return add(new DoubleValue(key(name), def, v -> v >= min && v <= max));
        }

        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> def,
                                                             Supplier<T> newElement, Predicate<Object> element) {
            return add(new ConfigValue<List<? extends T>>(key(name), def,
                    l -> !l.isEmpty() && l.stream().allMatch(element)));
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String name, List<? extends T> def,
                                                                       Supplier<T> newElement, Predicate<Object> element) {
            return add(new ConfigValue<List<? extends T>>(key(name), def, l -> l.stream().allMatch(element)));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(List.copyOf(values));
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final String path;
        private final T def;
        private final Predicate<T> valid;
        private T value;
        ModConfigSpec spec;

        ConfigValue(String path, T def, Predicate<T> valid) {
            this.path = path;
            this.def = def;
            this.valid = valid;
            this.value = def;
        }

        @Override
        public T get() {
            if (spec == null || !spec.loaded) throw new IllegalStateException("Cannot get config value before config is loaded: " + path);
            return value;
        }

        public void set(T v) {
            if (v == null || !valid.test(v)) throw new IllegalArgumentException("Invalid value for " + path + ": " + v);
            value = v;
        }

        /**
         * Does nothing in this stub, whereas NeoForge writes the value out to the config file.
         */
        public void save() {
        }

        public T getDefault() {
            return def;
        }

        public List<String> getPath() {
            return List.of(path.split("\\."));
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean def) {
            super(path, def, v -> true);
        }

    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String path, int def, Predicate<Integer> valid) {
            super(path, def, valid);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String path, double def, Predicate<Double> valid) {
            super(path, def, valid);
        }
    }
}
