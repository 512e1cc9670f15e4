/*
 * Replaces the server's join, death, quit, kick, login-refusal and unknown-command messages with
 * texts from global.yml, and can announce a server reload. On enable it writes a starter file with
 * every message disabled if none exists, loads the file, and registers itself as listener. Each
 * handler checks its own enable flag before reading its text, and the file is read only on enable,
 * so hand edits apply from the next enable.
 */
package me.AlnoRix.MessageManager;

import java.io.File;

import org.bukkit.Bukkit;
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
     * GlobalConfig only stores the reference here and asks for the data folder when it first
     * loads, after the plugin is initialised.
     */
    public GlobalConfig glc = new GlobalConfig(this);
    
    @Override
    public void onEnable() {
        // Seeds the file only on first run, and an existing file is left as it is even if it lacks
        // some of these keys. Dots in a path become nesting, so 'Messages.Join Message.text' is
        // stored as a text key under Join Message under Messages.
        if(!new File(getDataFolder(), "global.yml").exists())
        {
            glc.reloadglobalConfig();
            glc.getglobalConfig().set("Messages.Join Message.text", "[Message Manager] <player> has joined the game.");
            glc.getglobalConfig().set("Messages.Join Message.enable", false);
            glc.getglobalConfig().set("Messages.Death Message.text", "[Message Manager] <player> died.");
            glc.getglobalConfig().set("Messages.Death Message.enable", false);
            glc.getglobalConfig().set("Messages.Quit Message.text", "[Message Manager] <player> has left the game.");
            glc.getglobalConfig().set("Messages.Quit Message.enable", false);
            glc.getglobalConfig().set("Messages.Kick Message.text", "[Message Manager] <player> was kicked.");
            glc.getglobalConfig().set("Messages.Kick Message.enable", false);
            glc.getglobalConfig().set("Messages.Server full Message.text", "[Message Manager] The server is full.");
            glc.getglobalConfig().set("Messages.Server full Message.enable", false);
            glc.getglobalConfig().set("Messages.Whitelist Message.text", "[Message Manager] The whitelist is enabled on this server.");
            glc.getglobalConfig().set("Messages.Whitelist Message.enable", false);
            glc.getglobalConfig().set("Messages.Reload Message.text", "[Message Manager] The server will be reloaded.");
            glc.getglobalConfig().set("Messages.Reload Message.complete.text", "[Message Manager] The server was reloaded.");
            glc.getglobalConfig().set("Messages.Reload Message.enable", false);
            glc.getglobalConfig().set("Messages.Unknown command Message.text", "[Message Manager] This command does not exist.");
            glc.getglobalConfig().set("Messages.Unknown command Message.enable", false);
            glc.saveglobalConfig();
        }
        
        // Reads the file again so the configuration in memory matches the file just saved or one
        // an admin edited.
        glc.reloadglobalConfig();
        this.getServer().getPluginManager().registerEvents(this, this);
    }
    
    @Override
    public void onDisable() {
        
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args){
        return false;
    }
    
    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        // getBoolean yields false for a missing key, so an absent flag leaves the server's own
        // message in place. With display name Player1 the starter text becomes '[Message Manager]
        // Player1 has joined the game.'
        if(glc.getglobalConfig().getBoolean("Messages.Join Message.enable")) {
            Player p = event.getPlayer();
            String msg = glc.getglobalConfig().getString("Messages.Join Message.text");
            msg = msg.replace("<player>", p.getDisplayName());
            event.setJoinMessage(msg);
        }
    }
    
    @EventHandler
    public void onDeath(PlayerDeathEvent event) {
        if(glc.getglobalConfig().getBoolean("Messages.Death Message.enable")) {
            Player p = event.getEntity();
            String msg = glc.getglobalConfig().getString("Messages.Death Message.text");
            msg = msg.replace("<player>", p.getDisplayName());
            event.setDeathMessage(msg);
        }
    }
    
    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        if(glc.getglobalConfig().getBoolean("Messages.Quit Message.enable")) {
            Player p = event.getPlayer();
            String msg = glc.getglobalConfig().getString("Messages.Quit Message.text");
            msg = msg.replace("<player>", p.getDisplayName());
            event.setQuitMessage(msg);
        }
    }
    
    @EventHandler
    public void onKick(PlayerKickEvent event) {
        if(glc.getglobalConfig().getBoolean("Messages.Kick Message.enable")) {
            Player p = event.getPlayer();
            String msg = glc.getglobalConfig().getString("Messages.Kick Message.text");
            msg = msg.replace("<player>", p.getDisplayName());
            // Sets the message broadcast to other players when this player leaves, not the reason
            // shown to the kicked player.
            event.setLeaveMessage(msg);
        }
    }
    
    @EventHandler
    public void onLogin(PlayerLoginEvent event) {
        // The result is checked twice, independently. Only full-server and whitelist refusals are
        // rewritten, and any other login result keeps its own message.
        if (event.getResult()== PlayerLoginEvent.Result.KICK_FULL) {
            if(glc.getglobalConfig().getBoolean("Messages.Server full Message.enable")) {
                Player p = event.getPlayer();
                String msg = glc.getglobalConfig().getString("Messages.Server full Message.text");
                msg = msg.replace("<player>", p.getDisplayName());
                event.setKickMessage(msg);
            }
        }
        if (event.getResult()== PlayerLoginEvent.Result.KICK_WHITELIST) {
            if(glc.getglobalConfig().getBoolean("Messages.Whitelist Message.enable")) {
                Player p = event.getPlayer();
                String msg = glc.getglobalConfig().getString("Messages.Whitelist Message.text");
                msg = msg.replace("<player>", p.getDisplayName());
                event.setKickMessage(msg);
            }
        }
    }
    
    @EventHandler
    public void onReload(PlayerCommandPreprocessEvent event) {
        if(glc.getglobalConfig().getBoolean("Messages.Reload Message.enable")) {
            Player p = event.getPlayer();
            String msg = event.getMessage();
            // Only an exact '/rl' or '/reload' from an operator, in any letter case, is
            // intercepted, so '/reload confirm' or a non-operator's command passes through.
            // Cancelling stops the server from also running the command, and the empty broadcasts
            // frame the reload with blank lines.
            if((msg.equalsIgnoreCase("/rl") || msg.equalsIgnoreCase("/reload")) && (p.isOp())) {
                event.setCancelled(true);
                Bukkit.broadcastMessage(glc.getglobalConfig().getString("Messages.Reload Message.text"));
                Bukkit.broadcastMessage("");
                Bukkit.reload();
                Bukkit.broadcastMessage("");
                Bukkit.broadcastMessage(glc.getglobalConfig().getString("Messages.Reload Message.complete.text"));
            }
        }
    }
    
    @EventHandler
    public void onUnknown(PlayerCommandPreprocessEvent event) {
        // Returns early on an event a handler has already cancelled, so an intercepted command
        // does not also get the unknown-command reply.
        if (event.isCancelled()) return;
        
        if(glc.getglobalConfig().getBoolean("Messages.Unknown command Message.enable")) {
            Player p = event.getPlayer();
            // Takes the first word with its slash, so '/foo bar' gives '/foo', and looks it up in
            // the server's help map. A missing help topic is taken to mean no such command, which
            // is then cancelled and answered to the player alone.
            String msg = event.getMessage().split(" ")[0];
            HelpTopic topic = Bukkit.getServer().getHelpMap().getHelpTopic(msg);
            if(topic == null) {
                event.setCancelled(true);
                p.sendMessage(glc.getglobalConfig().getString("Messages.Unknown command Message.text"));
            }
        }
    }
    
}
