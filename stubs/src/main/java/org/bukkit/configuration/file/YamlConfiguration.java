/* Stand-in for the Bukkit server API: only what the plugin calls, written from its callers. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {
    /** A file that is missing or cannot be read gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        try (InputStream stream = new FileInputStream(file)) {
            return loadConfiguration(stream);
        } catch (IOException | YAMLException e) {
            if (file.exists()) {
                System.err.println("Cannot load " + file + ": " + e);
            }
            return new YamlConfiguration();
        }
    }

    @SuppressWarnings("unchecked")
    public static YamlConfiguration loadConfiguration(InputStream stream) {
        YamlConfiguration config = new YamlConfiguration();
        Object loaded = new Yaml().load(new InputStreamReader(stream, StandardCharsets.UTF_8));
        // A document whose top level is not a map gives an empty configuration here; Bukkit
        // rejects it as invalid.
        if (loaded instanceof Map) {
            config.root = (Map<Object, Object>) loaded;
        }
        return config;
    }
}
