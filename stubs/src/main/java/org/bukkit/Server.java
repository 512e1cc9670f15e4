/* Stand-in for a Bukkit server: loads plugins from their jars or build folders and takes player actions typed on its console. */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.help.HelpMap;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Bukkit's Server is an interface; this class is concrete and also runs the plugins and the
 * console.
 */
public class Server {
    private static final String ACTIONS = "actions: join <player>, quit <player>, death <player>, kick <player>,"
            + " login <player> full|whitelist|banned, op <player>, command <player> <text>, stop";
    private static final Map<String, String> KICK_MESSAGES = new HashMap<>();
    static {
        KICK_MESSAGES.put("full", "The server is full");
        KICK_MESSAGES.put("whitelist", "You are not whitelisted on this server");
        KICK_MESSAGES.put("banned", "You are banned from this server");
    }

    private final File folder;
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    /** The commands that the server runs itself. */
    private final HelpMap helpMap = new HelpMap("/reload", "/rl");
    private final Map<String, Player> players = new HashMap<>();
    private final Map<JavaPlugin, File> plugins = new LinkedHashMap<>();

    /** A server that keeps its files in the folder and prints to out. */
    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        Bukkit.setServer(this);
    }

    /** Started from the server's folder with the plugin jars or build folders to load; reads actions from standard input. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        for (String path : args) {
            server.load(new File(path));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        do {
            line = in.readLine();
        } while (server.action(line == null ? "stop" : line));
        System.exit(0);
    }

    public PluginManager getPluginManager() { return pluginManager; }

    public HelpMap getHelpMap() { return helpMap; }

    public void broadcastMessage(String message) { out.println(message); }

    /** Loads the plugin that the path's plugin.yml names, in a class loader of its own, and enables it. */
    public void load(File path) {
        try {
            URLClassLoader loader = new URLClassLoader(new URL[] {path.toURI().toURL()}, Server.class.getClassLoader());
            YamlConfiguration description;
            try (InputStream stream = loader.findResource("plugin.yml").openStream()) {
                description = YamlConfiguration.loadConfiguration(stream);
            }
            String name = description.getString("name");
            JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getString("main")).getDeclaredConstructor().newInstance();
            plugin.init(name, this, new File(folder, "plugins/" + name));
            plugin.onEnable();
            plugins.put(plugin, path);
            out.println("enabled " + name);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot load a plugin from " + path, e);
        }
    }

    /**
     * Leaves the plugins' listeners registered; Bukkit unregisters a plugin's listeners when it
     * disables it, while here only reload clears them.
     */
    private void disable() {
        for (JavaPlugin plugin : plugins.keySet()) {
            plugin.onDisable();
            out.println("disabled " + plugin.getName());
        }
        plugins.clear();
    }

    /** Disables every plugin, drops all listeners, and loads each plugin again from its path. */
    public void reload() {
        List<File> paths = new ArrayList<>(plugins.values());
        disable();
        pluginManager.clearHandlers();
        for (File path : paths) {
            load(path);
        }
    }

    /** Takes one console action; false once the server has stopped. */
    public boolean action(String line) {
        String[] words = line.trim().split("\\s+", 3);
        Player player = words.length < 2 ? null : players.computeIfAbsent(words[1], name -> new Player(name, out));
        switch (words[0] + " " + words.length) {
            case "stop 1":
                disable();
                return false;
            case "join 2":
                print(pluginManager.callEvent(new PlayerJoinEvent(player, words[1] + " joined the game")).getJoinMessage());
                break;
            case "quit 2":
                print(pluginManager.callEvent(new PlayerQuitEvent(player, words[1] + " left the game")).getQuitMessage());
                break;
            case "death 2":
                print(pluginManager.callEvent(new PlayerDeathEvent(player, words[1] + " died")).getDeathMessage());
                break;
            case "kick 2":
                print(pluginManager.callEvent(new PlayerKickEvent(player, words[1] + " left the game")).getLeaveMessage());
                break;
            case "op 2":
                player.setOp(true);
                break;
            case "login 3":
                if (!KICK_MESSAGES.containsKey(words[2])) {
                    out.println(ACTIONS);
                    break;
                }
                PlayerLoginEvent.Result result = PlayerLoginEvent.Result.valueOf("KICK_" + words[2].toUpperCase(Locale.ROOT));
                PlayerLoginEvent login = pluginManager.callEvent(new PlayerLoginEvent(player, result, KICK_MESSAGES.get(words[2])));
                out.println(words[1] + " could not join: " + login.getKickMessage());
                break;
            case "command 3":
                command(player, words[2]);
                break;
            default:
                out.println(ACTIONS);
        }
        return true;
    }

    /** The player types text; unless a handler cancelled it, the server runs it: a bare /reload or /rl, or nothing. */
    private void command(Player player, String text) {
        if (pluginManager.callEvent(new PlayerCommandPreprocessEvent(player, text)).isCancelled()) {
            return;
        }
        // Only a bare /reload or /rl is known here, so every other command is unknown, unlike
        // Bukkit, which has its other built-in commands too.
        if (helpMap.getHelpTopic(text) == null) {
            player.sendMessage("Unknown command");
        } else if (player.isOp()) {
            // Any op may reload here; Bukkit checks the bukkit.command.reload permission, which
            // ops hold by default.
            reload();
        } else {
            player.sendMessage("You do not have permission");
        }
    }

    private void print(String message) {
        if (message != null && !message.isEmpty()) {
            out.println(message);
        }
    }
}
