// Stand-in for Bukkit's FileConfiguration: the keys of a YAML file, over the plug-in's bundled
// defaults, read and written with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final Map<String, Object> values = new LinkedHashMap<>();
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private boolean copyDefaults;

    public FileConfiguration(File file, InputStream defaults) {
        Yaml yaml = new Yaml();
        if(defaults != null) this.defaults.putAll(orEmpty(yaml.load(defaults)));
        if(!file.exists()) return;
        try(Reader in = new FileReader(file)) {
            values.putAll(orEmpty(yaml.load(in)));
        } catch(IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Map<String, Object> orEmpty(Map<String, Object> map) {
        return map == null ? Map.of() : map;
    }

    private Object get(String path) {
        // Here the path is only a top-level key, whereas Bukkit splits a path on dots into nested
        // sections.
        return values.containsKey(path) ? values.get(path) : defaults.get(path);
    }

    public int getInt(String path) {
        return get(path) instanceof Number n ? n.intValue() : 0;
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public FileConfiguration options() {
        return this;
    }

    public FileConfiguration copyDefaults(boolean value) {
        copyDefaults = value;
        return this;
    }

    // Writes the file's own keys and, with copyDefaults on, the defaults it lacks
    public void save(File file) {
        if(copyDefaults) defaults.forEach(values::putIfAbsent);
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try(Writer out = new FileWriter(file)) {
            new Yaml(options).dump(values, out);
        } catch(IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
