/* Stand-in for the Bukkit server API: only what the plugin calls, written from its callers. */
package org.bukkit;

/** Hands on to the running server. */
public final class Bukkit {
    private static Server server;

    public static Server getServer() { return server; }

    public static void setServer(Server running) { server = running; }

    /**
     * Bukkit's returns the recipient count; this returns nothing.
     */
    public static void broadcastMessage(String message) { server.broadcastMessage(message); }

    public static void reload() { server.reload(); }
}
