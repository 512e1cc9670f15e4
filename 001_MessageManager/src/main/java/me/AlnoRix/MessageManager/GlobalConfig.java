/*
 * Keeps global.yml from the plugin's data folder in memory, reading it on first access and writing
 * it back on request. Any global.yml bundled in the plugin jar is attached underneath as defaults.
 * Callers read and edit through getglobalConfig, and reloadglobalConfig discards unsaved edits by
 * reading the file again.
 */
package me.AlnoRix.MessageManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class GlobalConfig
{
    
    private MessageManager plugin;
    public GlobalConfig(MessageManager plugin) { this.plugin = plugin; }
    private FileConfiguration globalConfig = null;
    private File globalConfigFile = null;

    /**
     * The file path is resolved once and reused. A missing file yields an empty configuration
     * rather than an error.
     */
    public void reloadglobalConfig()
    {
        if (globalConfigFile == null)
        {
            globalConfigFile = new File(plugin.getDataFolder(), "global.yml");
        }

        globalConfig = YamlConfiguration.loadConfiguration(globalConfigFile);

        // Look for defaults in the jar
        InputStream defConfigStream = plugin.getResource("global.yml");
        if (defConfigStream != null) {
            YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
            globalConfig.setDefaults(defConfig);
        }
    }

    public FileConfiguration getglobalConfig()
    {
        if (globalConfig == null)
        {
            reloadglobalConfig();
        }
        return globalConfig;
    }

    public void saveglobalConfig()
    {
        // Returns without writing if nothing was ever loaded, because there is then neither a path
        // nor content to save.
        if ((globalConfig == null) || (globalConfigFile == null))
        {
            return;
        }
        try
        {
            getglobalConfig().save(globalConfigFile);
        } catch (IOException ex)
        {
            Logger.getLogger(JavaPlugin.class.getName()).log(Level.SEVERE,
                    "Konfiguration konnte nicht nach " + globalConfigFile
                    + " geschrieben werden.", ex);
        }
    }
}
