/* Stand-in for the Bukkit server API: only what the plugin calls, written from its callers. */
package org.bukkit.event.entity;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

/**
 * Extends PlayerEvent here; Bukkit's extends EntityDeathEvent.
 */
public class PlayerDeathEvent extends PlayerEvent {
    public PlayerDeathEvent(Player player, String deathMessage) { super(player, deathMessage); }

    public Player getEntity() { return getPlayer(); }

    public String getDeathMessage() { return message; }

    public void setDeathMessage(String deathMessage) { message = deathMessage; }
}
