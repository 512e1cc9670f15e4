/* Stand-in for the Bukkit server API: only what the plugin calls, written from its callers. */
package org.bukkit.event;

public interface Listener {
}
