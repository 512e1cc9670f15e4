/* Stand-in for the Bukkit server API: only what the plugin calls, written from its callers. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/** A plugin, loaded by a class loader of its own over its jar or build folder. */
public abstract class JavaPlugin {
    private String name;
    private Server server;
    private File dataFolder;

    /** Called by the server that loads the plugin, before onEnable. */
    public void init(String name, Server server, File dataFolder) {
        this.name = name;
        this.server = server;
        this.dataFolder = dataFolder;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    public String getName() { return name; }

    public Server getServer() { return server; }

    public File getDataFolder() { return dataFolder; }

    /** The named file from the plugin's own jar or folder, or null. */
    public InputStream getResource(String filename) {
        URL url = ((URLClassLoader) getClass().getClassLoader()).findResource(filename);
        try {
            return url == null ? null : url.openStream();
        } catch (IOException e) {
            return null;
        }
    }
}
