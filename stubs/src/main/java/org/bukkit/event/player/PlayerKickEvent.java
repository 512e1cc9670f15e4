/* Stand-in for the Bukkit server API: only what the plugin calls, written from its callers. */
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerKickEvent extends PlayerEvent {
    public PlayerKickEvent(Player player, String leaveMessage) { super(player, leaveMessage); }

    public String getLeaveMessage() { return message; }

    public void setLeaveMessage(String leaveMessage) { message = leaveMessage; }
}
