/*
 * Keeps one shared global.yml configuration for the plugin in static fields. The constructor must
 * run first, because it stores the plugin that reloadConfig uses to find the data folder and the
 * bundled file. getConfig loads the file on first use and then hands back the cached copy.
 * saveConfig writes that cached copy back to the same file.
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

public class GlobalConfig {

    private static MessageManager plugin;
    /**
     * Assigns a static field, so the plugin given by the latest instance is the one every static
     * method uses.
     */
    public GlobalConfig (MessageManager plugin){
        this.plugin = plugin;
    }

   private static FileConfiguration globalConfig = null;
   private static File globalConfigFile = null;

   /**
    * Rebuilds the cached config from disk each time it is called. The bundled global.yml from the
    * jar, if there is one, supplies defaults for any keys the disk file lacks.
    */
   public static void reloadConfig(){
        if (globalConfigFile == null)
            globalConfigFile = new File(plugin.getDataFolder(), "global.yml");
        globalConfig = YamlConfiguration.loadConfiguration(globalConfigFile);

        InputStream defConfigStream = plugin.getResource("global.yml");
        if (defConfigStream != null)
        {
            YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
            globalConfig.setDefaults(defConfig);
        }
        }


    public static FileConfiguration getConfig()
    {
        if (globalConfig == null)
        {
            reloadConfig();
        }
        return globalConfig;
    }

    public static void saveConfig()
    {
        // Returns without writing if reloadConfig has never run, since there is then no file path.
        if ((globalConfig == null) || (globalConfigFile == null))
        {
            return;
        }
        try
        {
            globalConfig.save(globalConfigFile);
        }
        catch (IOException ex)
        {
            // A failed write is logged at SEVERE and not rethrown, so callers cannot tell that the
            // save failed.
            Logger.getLogger(JavaPlugin.class.getName()).log(Level.SEVERE, "Konfiguration konnte nicht nach " + globalConfigFile + " geschrieben werden.", ex);
        }
    }




}
