/* Stand-in for the Bukkit server API: only what the plugin calls, written from its callers. */
package org.bukkit.help;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** A topic for each of the given commands, such as "/rl", looked up ignoring case. */
public class HelpMap {
    private final Map<String, HelpTopic> topics = new HashMap<>();

    /**
     * Only these commands get topics; Bukkit's map covers every registered command.
     */
    public HelpMap(String... commands) {
        for (String command : commands) {
            topics.put(command.toLowerCase(Locale.ROOT), new HelpTopic());
        }
    }

    public HelpTopic getHelpTopic(String topicName) { return topics.get(topicName.toLowerCase(Locale.ROOT)); }
}
