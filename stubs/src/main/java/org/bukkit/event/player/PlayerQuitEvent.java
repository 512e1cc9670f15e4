/* Stand-in for the Bukkit server API: only what the plugin calls, written from its callers. */
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerQuitEvent extends PlayerEvent {
    public PlayerQuitEvent(Player player, String quitMessage) { super(player, quitMessage); }

    public String getQuitMessage() { return message; }

    public void setQuitMessage(String quitMessage) { message = quitMessage; }
}
