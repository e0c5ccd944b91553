// Stand-in for the Bukkit API: a YAML configuration whose missing values fall back to its defaults.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final FileConfiguration defaults;
    private final FileConfigurationOptions options = new FileConfigurationOptions();
    private Map<String, Object> values = new LinkedHashMap<>();

    public FileConfiguration(FileConfiguration defaults) {
        this.defaults = defaults;
    }

    @SuppressWarnings("unchecked")
    public void load(InputStream in) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            Object loaded = new Yaml().load(reader);
            // A top level that is not a map throws ClassCastException; Bukkit throws
            // InvalidConfigurationException.
            values = loaded == null ? new LinkedHashMap<>() : (Map<String, Object>) textKeys(loaded);
        }
    }

    /** The same value with every key as text at every depth, as the server reads them: the key 1 becomes "1". */
    private static Object textKeys(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            map.put(String.valueOf(entry.getKey()), textKeys(entry.getValue()));
        }
        return map;
    }

    /** Writes the values, and the defaults beneath them when the options say to copy them. */
    public void save(File file) throws IOException {
        if (options.copyDefaults() && defaults != null) {
            merge(values, defaults.values);
        }
        file.getParentFile().mkdirs();
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer writer = new OutputStreamWriter(Files.newOutputStream(file.toPath()), StandardCharsets.UTF_8)) {
            new Yaml(dumper).dump(values, writer);
        }
    }

    public FileConfigurationOptions options() {
        return options;
    }

    /** The value's text, lists included, or null when the key is missing. */
    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    /** Each element as text; an empty list when the key is missing or holds no list. */
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        Object value = get(path);
        if (value instanceof List) {
            for (Object element : (List<?>) value) {
                // Every element becomes text, null as "null"; Bukkit keeps only strings and
                // primitive wrappers.
                list.add(String.valueOf(element));
            }
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value) : null;
    }

    private Object get(String path) {
        Object value = values;
        for (String key : path.split("\\.")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    @SuppressWarnings("unchecked")
    private static void merge(Map<String, Object> into, Map<String, Object> from) {
        for (Map.Entry<String, Object> entry : from.entrySet()) {
            Object value = into.get(entry.getKey());
            if (value == null) {
                into.put(entry.getKey(), entry.getValue());
            } else if (value instanceof Map && entry.getValue() instanceof Map) {
                merge((Map<String, Object>) value, (Map<String, Object>) entry.getValue());
            }
        }
    }
}
