/* Stand-in for the Bukkit server API: only what the plugin calls, written from its callers. */
package org.bukkit.entity;

import java.io.PrintStream;

import org.bukkit.command.CommandSender;

/** A player known by name; the display name is the name. Messages to the player go to the server's output. */
public class Player implements CommandSender {
    private final String name;
    private final PrintStream out;
    private boolean op;

    public Player(String name, PrintStream out) {
        this.name = name;
        this.out = out;
    }

    /**
     * Always the name here; Bukkit's can be changed with setDisplayName.
     */
    public String getDisplayName() { return name; }

    public boolean isOp() { return op; }

    public void setOp(boolean op) { this.op = op; }

    @Override
    public void sendMessage(String message) { out.println("to " + name + ": " + message); }
}
