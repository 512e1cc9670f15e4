/* Stand-in for the Bukkit server API: only what the plugin calls, written from its callers. */
package org.bukkit;

import java.util.regex.Pattern;

public final class ChatColor {
    /** The given character before a colour or format code (0-9, a-f, k-o, r, either case) becomes '§'. */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        // Keeps the code letter's case, where Bukkit's lowercases it, so &A gives §A here but §a
        // in Bukkit.
        return textToTranslate.replaceAll("(?i)" + Pattern.quote(String.valueOf(altColorChar)) + "(?=[0-9a-fk-or])", "\u00A7");
    }
}
