/*
 * Replaces the server's join, death, quit, kick, refused-login, reload and unknown-command
 * messages with texts from global.yml. Each message has its own enable flag. On startup it writes
 * a default global.yml if none exists, loads the config and registers itself as a listener. Each
 * handler reads the cached config when its event fires, puts in the player's display name, turns &
 * colour codes into real ones and sets the text on the event. Two handlers share the
 * command-preprocess event, and the unknown-command one skips events that are already cancelled.
 */
package me.AlnoRix.MessageManager;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.help.HelpTopic;
import org.bukkit.plugin.java.JavaPlugin;

public class MessageManager extends JavaPlugin implements Listener {

    /**
     * This field is set when the plugin object is built, before onEnable runs, so GlobalConfig's
     * static plugin reference is ready before any static call uses it.
     */
    public GlobalConfig glc = new GlobalConfig(this);

    @Override
    public void onEnable(){

        // Defaults are written only when no file exists, so an admin's edited file is never
        // overwritten.
        if(!new File(getDataFolder(), "global.yml").exists()) {
            // This sets globalConfigFile; without it, saveConfig below would return early and
            // nothing would be written.
            GlobalConfig.reloadConfig();
            // Dotted paths become nested sections: Messages, then Join Message, then text. Every
            // enable flag defaults to false, so nothing changes until an admin turns one on.
            GlobalConfig.getConfig().set("Messages.Join Message.text", "[Message Manager] <player> has joined the game.");
            GlobalConfig.getConfig().set("Messages.Join Message.enable", false);
            GlobalConfig.getConfig().set("Messages.Death Message.text", "[Message Manager] <player> died.");
            GlobalConfig.getConfig().set("Messages.Death Message.enable", false);
            GlobalConfig.getConfig().set("Messages.Quit Message.text", "[Message Manager] <player> has left the game.");
            GlobalConfig.getConfig().set("Messages.Quit Message.enable", false);
            GlobalConfig.getConfig().set("Messages.Kick Message.text", "[Message Manager] <player> was kicked.");
            GlobalConfig.getConfig().set("Messages.Kick Message.enable", false);
            GlobalConfig.getConfig().set("Messages.Server full Message.text", "[Message Manager] The server is full.");
            GlobalConfig.getConfig().set("Messages.Server full Message.enable", false);
            GlobalConfig.getConfig().set("Messages.Whitelist Message.text", "[Message Manager] The whitelist is enabled on this server.");
            GlobalConfig.getConfig().set("Messages.Whitelist Message.enable", false);
            GlobalConfig.getConfig().set("Messages.Reload Message.text", "[Message Manager] The server will be reloaded.");
            // A nested key under Reload Message, broadcast after the reload has finished.
            GlobalConfig.getConfig().set("Messages.Reload Message.complete.text", "[Message Manager] The server was reloaded.");
            GlobalConfig.getConfig().set("Messages.Reload Message.enable", false);
            GlobalConfig.getConfig().set("Messages.Unknown command Message.text", "[Message Manager] This command does not exist.");
            GlobalConfig.getConfig().set("Messages.Unknown command Message.enable", false);
            GlobalConfig.saveConfig();
        }
        // Reloads after any save so that the cache matches the file plus the jar defaults before
        // the handlers are registered.
        GlobalConfig.reloadConfig();
        getServer().getPluginManager().registerEvents(this, this);


}

    @Override
    public void onDisable(){


    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // No commands are handled; returning false makes Bukkit send the usage text from
        // plugin.yml.
        return false;
    }
    @EventHandler
    public void onJoin(PlayerJoinEvent event){
        // The flag is read from the cached config on every event, so a changed file only takes
        // effect after reloadConfig runs.
        if(GlobalConfig.getConfig().getBoolean("Messages.Join Message.enable")) {
            Player p = event.getPlayer();
            String msg = GlobalConfig.getConfig().getString("Messages.Join Message.text");
            // Example: "&e<player> joined" for display name Steve becomes "&eSteve joined", and
            // the next line turns &e into a colour code.
            msg = msg.replace("<player>", p.getDisplayName());
            msg = ChatColor.translateAlternateColorCodes('&', msg);
            event.setJoinMessage(msg);
        }
    }
    @EventHandler
    public void onDeath(PlayerDeathEvent event){
        if(GlobalConfig.getConfig().getBoolean("Messages.Death Message.enable")) {
            Player p = event.getEntity();
            String msg = GlobalConfig.getConfig().getString("Messages.Death Message.text");
            msg = msg.replace("<player>", p.getDisplayName());
            msg = ChatColor.translateAlternateColorCodes('&', msg);
            event.setDeathMessage(msg);
        }
    }
    @EventHandler
    public void onQuit(PlayerQuitEvent event){
        if(GlobalConfig.getConfig().getBoolean("Messages.Quit Message.enable")) {
            Player p = event.getPlayer();
            String msg = GlobalConfig.getConfig().getString("Messages.Quit Message.text");
            msg = msg.replace("<player>", p.getDisplayName());
            msg = ChatColor.translateAlternateColorCodes('&', msg);
            event.setQuitMessage(msg);
        }
    }
    @EventHandler
    public void onKick(PlayerKickEvent event){
        if(GlobalConfig.getConfig().getBoolean("Messages.Kick Message.enable")) {
            Player p = event.getPlayer();
            String msg = GlobalConfig.getConfig().getString("Messages.Kick Message.text");
            msg = msg.replace("<player>", p.getDisplayName());
            msg = ChatColor.translateAlternateColorCodes('&', msg);
            // The leave message is the text broadcast to other players, not the reason shown to
            // the kicked player.
            event.setLeaveMessage(msg);
        }
    }
    @EventHandler
    public void onLogin(PlayerLoginEvent event){
        // The login result picks the text: a full server and a whitelist refusal are separate
        // results, so only the matching branch sets the message the refused player sees.
        if(event.getResult() == PlayerLoginEvent.Result.KICK_FULL && GlobalConfig.getConfig().getBoolean("Messages.Server full Message.enable")) {
            Player p = event.getPlayer();
            String msg = GlobalConfig.getConfig().getString("Messages.Server full Message.text");
            msg = msg.replace("<player>", p.getDisplayName());
            msg = ChatColor.translateAlternateColorCodes('&', msg);
            event.setKickMessage(msg);
        }
        if(event.getResult() == PlayerLoginEvent.Result.KICK_WHITELIST && GlobalConfig.getConfig().getBoolean("Messages.Whitelist Message.enable")){
            Player p = event.getPlayer();
            String msg = GlobalConfig.getConfig().getString("Messages.Whitelist Message.text");
            msg = msg.replace("<player>", p.getDisplayName());
            msg = ChatColor.translateAlternateColorCodes('&', msg);
            event.setKickMessage(msg);
        }
    }
        @EventHandler
        public void onReload(PlayerCommandPreprocessEvent event){
            if(GlobalConfig.getConfig().getBoolean("Messages.Reload Message.enable")) {
                Player p = event.getPlayer();
                String msg = event.getMessage();
                // Only the bare commands match, in any letter case; "/reload confirm" passes
                // through unchanged.
                if (msg.equalsIgnoreCase("/rl") || msg.equalsIgnoreCase("/reload")) {
                    // Commands from non-ops are left to the server's normal handling.
                    if (p.isOp()) {
                        // Cancelling stops the server's own reload, so this handler runs the
                        // reload itself between its two broadcasts. These texts are sent raw, with
                        // no colour translation and no <player> replacement.
                        event.setCancelled(true);
                        Bukkit.broadcastMessage(GlobalConfig.getConfig().getString("Messages.Reload Message.text"));
                        Bukkit.broadcastMessage("");
                        Bukkit.reload();
                        Bukkit.broadcastMessage("");
                        Bukkit.broadcastMessage(GlobalConfig.getConfig().getString("Messages.Reload Message.complete.text"));
                    }
                }
            }
        }

    @EventHandler
    public void onUnknown(PlayerCommandPreprocessEvent event){
        // A command that another listener has already cancelled gets no unknown-command reply.
        if(event.isCancelled())
        {
            return;
        }
        if(GlobalConfig.getConfig().getBoolean("Messages.Unknown command Message.enable")) {
            Player p = event.getPlayer();
            // Keeps the first word with its slash, so "/spawn here" becomes "/spawn", the form
            // command help topics are named by.
            String msg = event.getMessage().split(" ")[0];
            // A command without a help topic is treated as unknown
            HelpTopic topic = Bukkit.getServer().getHelpMap().getHelpTopic(msg);
            if (topic == null) {
                // Cancelling hides the server's own unknown-command reply; the configured text
                // goes only to this player, without colour translation.
                event.setCancelled(true);
                p.sendMessage(GlobalConfig.getConfig().getString("Messages.Unknown command Message.text"));
            }
        }
    }

}
