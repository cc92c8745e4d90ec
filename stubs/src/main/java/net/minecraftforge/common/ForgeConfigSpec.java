// Stand-in for Forge's ForgeConfigSpec: typed settings read from a TOML file, defaults written back.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    /**
     * Forge has no such method and loads spec files itself through its config tracker; here the
     * caller passes the file, and get throws until this call fills the values.
     */
    public void load(Path file) {
        try {
            Files.createDirectories(file.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Config.setInsertionOrderPreserved(true);
        try (CommentedFileConfig config = CommentedFileConfig.of(file)) {
            config.load();
            boolean changed = false;
            for (ConfigValue<?> value : values) {
                if (!value.accept(config.get(value.path))) {
                    value.accept(value.defaultValue);
                    config.set(value.path, value.defaultValue);
                    config.setComment(value.path, value.comment);
                    changed = true;
                }
            }
            if (changed) config.save();
        }
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder push(String name) {
            path.add(name);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(min, max), name, defaultValue);
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(), name, defaultValue);
        }

        private <T, V extends ConfigValue<T>> V add(V value, String name, T defaultValue) {
            value.path = new ArrayList<>(path);
            value.path.add(name);
            value.defaultValue = defaultValue;
            value.comment = comment;
            comment = null;
            values.add(value);
            return value;
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(values);
        }
    }

    public abstract static class ConfigValue<T> {
        List<String> path;
        T defaultValue;
        String comment;
        private T value;

        abstract T read(Object raw);

        boolean accept(Object raw) {
            T read = raw == null ? null : read(raw);
            if (read == null) return false;
            value = read;
            return true;
        }

        public T get() {
            if (value == null) throw new IllegalStateException("Cannot get config value before config is loaded: " + path);
            return value;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min;
        private final int max;

        IntValue(int min, int max) {
            this.min = min;
            this.max = max;
        }

        @Override
        Integer read(Object raw) {
            if (!(raw instanceof Number n) || n.longValue() < min || n.longValue() > max) return null;
            return n.intValue();
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        @Override
        Boolean read(Object raw) {
            return raw instanceof Boolean b ? b : null;
        }
    }
}
