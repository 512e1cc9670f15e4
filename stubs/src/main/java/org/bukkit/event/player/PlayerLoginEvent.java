/* Stand-in for the Bukkit server API: only what the plugin calls, written from its callers. */
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerLoginEvent extends PlayerEvent {
    /**
     * Lacks Bukkit's ALLOWED and KICK_OTHER results.
     */
    public enum Result { KICK_FULL, KICK_WHITELIST, KICK_BANNED }

    private final Result result;

    public PlayerLoginEvent(Player player, Result result, String kickMessage) {
        super(player, kickMessage);
        this.result = result;
    }

    public Result getResult() { return result; }

    public String getKickMessage() { return message; }

    public void setKickMessage(String kickMessage) { message = kickMessage; }
}
