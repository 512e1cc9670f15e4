/* Stand-in for the Bukkit server API: only what the plugin calls, written from its callers. */
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerCommandPreprocessEvent extends PlayerEvent {
    private boolean cancelled;

    public PlayerCommandPreprocessEvent(Player player, String message) { super(player, message); }

    public String getMessage() { return message; }

    public boolean isCancelled() { return cancelled; }

    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
