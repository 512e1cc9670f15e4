/* Stand-in for the Bukkit server API: only what the plugin calls, written from its callers. */
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** A player's event with the one text it carries: a join, quit, leave, death or kick message, or the typed command. */
public abstract class PlayerEvent {
    private final Player player;
    protected String message;

    protected PlayerEvent(Player player, String message) {
        this.player = player;
        this.message = message;
    }

    public Player getPlayer() { return player; }
}
