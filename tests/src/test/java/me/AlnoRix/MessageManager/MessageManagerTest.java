/*
 * Loads each MessageManager build folder, 001_MessageManager and 002_MessageManager, into the
 * console-driven Server and compares all it prints with the expected lines. Every test method runs
 * once per folder with its own temporary server folder, and run() starts a new Server each time,
 * so only plugins/MessageManager/global.yml carries state between runs. Tests set texts and
 * switches by editing that file before replaying actions.
 */
package me.AlnoRix.MessageManager;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** Runs each part in the stand-in server, over a fresh server folder, through its console actions. */
class MessageManagerTest {
    @TempDir
    Path folder;

    /** Starts the server with the part's build folder, takes the actions, stops, and gives what it printed. */
    private String run(String part, String... actions) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Server server = new Server(folder.toFile(), new PrintStream(out, true, "UTF-8"));
        server.load(new File("../" + part + "/target/classes"));
        for (String action : actions) {
            server.action(action);
        }
        server.action("stop");
        return out.toString("UTF-8");
    }

    /** What a run prints between enabling and disabling the plugin. */
    private static String printed(String... lines) {
        StringBuilder text = new StringBuilder("enabled MessageManager\n");
        for (String line : lines) {
            text.append(line).append('\n');
        }
        return text.append("disabled MessageManager\n").toString();
    }

    /**
     * Matches the data folder Server.load gives a plugin named MessageManager.
     */
    private Path globalYml() { return folder.resolve("plugins/MessageManager/global.yml"); }

    private String read() throws IOException { return new String(Files.readAllBytes(globalYml()), UTF_8); }

    /** The first start writes the file; then every switch is turned on. */
    private void enableAll(String part) throws IOException {
        run(part);
        // Turns every switch on at once; the texts stay as first written.
        Files.write(globalYml(), read().replace("enable: false", "enable: true").getBytes(UTF_8));
    }

    /**
     * Limit -1 keeps trailing empty pieces, so "a,b," split on "," gives three pieces and two
     * matches; Pattern.quote stops "[" being read as regex.
     */
    private static int count(String text, String part) { return text.split(Pattern.quote(part), -1).length - 1; }

    @ParameterizedTest
    @ValueSource(strings = {"001_MessageManager", "002_MessageManager"})
    void firstStartWritesEveryTextSwitchedOffAndLaterStartsKeepTheEditedFile(String part) throws IOException {
        // No file yet: the plugin writes one, and with switches off the server's join text stays.
        assertEquals(printed("Steve joined the game"), run(part, "join Steve"));
        String written = read();
        // Nine texts but eight switches, so one text has no switch.
        assertEquals(9, count(written, "text: '[Message Manager] "));
        assertEquals(8, count(written, "enable: false"));
        assertEquals(0, count(written, "enable: true"));

        // Turning on only the first switch changes the join text, so that switch guards it.
        String edited = written.replaceFirst("enable: false", "enable: true").replace("<player> has joined", "Hi <player>, you");
        Files.write(globalYml(), edited.getBytes(UTF_8));
        assertEquals(printed("[Message Manager] Hi Steve, you the game."), run(part, "join Steve"));
        // A later start leaves the edited file exactly as it was.
        assertEquals(edited, read());
    }

    @ParameterizedTest
    @ValueSource(strings = {"001_MessageManager", "002_MessageManager"})
    void joinDeathQuitAndKickTakeTheFileTextsWithTheDisplayName(String part) throws IOException {
        enableAll(part);
        // The last name, $1\, checks that $ and backslash reach the text literally.
        assertEquals(printed("[Message Manager] Steve has joined the game.", "[Message Manager] Alex died.",
                "[Message Manager] Steve has left the game.", "[Message Manager] Alex was kicked.", "[Message Manager] $1\\ died."),
                run(part, "join Steve", "death Alex", "quit Steve", "kick Alex", "death $1\\"));
    }

    @ParameterizedTest
    @ValueSource(strings = {"001_MessageManager", "002_MessageManager"})
    void loginTakesTheFileTextsForServerFullAndWhitelistOnly(String part) throws IOException {
        enableAll(part);
        // The banned attempt keeps the server's own KICK_MESSAGES text.
        assertEquals(printed("Steve could not join: [Message Manager] The server is full.",
                "Steve could not join: [Message Manager] The whitelist is enabled on this server.",
                "Steve could not join: You are banned from this server"),
                run(part, "login Steve full", "login Steve whitelist", "login Steve banned"));
    }

    @ParameterizedTest
    @ValueSource(strings = {"001_MessageManager", "002_MessageManager"})
    void reloadByAnOperatorIsTakenOverAndOtherFormsAreNot(String part) throws IOException {
        enableAll(part);
        String reload = "[Message Manager] The server will be reloaded.\n\ndisabled MessageManager\nenabled MessageManager\n\n"
                + "[Message Manager] The server was reloaded.";
        // Alex is not op; /RL matches ignoring case, while /reload now is no HelpMap topic and
        // gets the server's unknown-command reply.
        assertEquals(printed("to Alex: You do not have permission", reload, reload, "to Steve: Unknown command"),
                run(part, "command Alex /rl", "op Steve", "command Steve /RL", "command Steve /reload", "command Steve /reload now"));
    }

    @ParameterizedTest
    @ValueSource(strings = {"001_MessageManager", "002_MessageManager"})
    void unknownCommandsGetTheFileTextOnlyWhenSwitchedOn(String part) throws IOException {
        assertEquals(printed("to Steve: Unknown command"), run(part, "command Steve /spawn home"));
        enableAll(part);
        // Steve is a new, non-op Player in each run, so /rl is still refused by the server.
        assertEquals(printed("to Steve: [Message Manager] This command does not exist.", "to Steve: You do not have permission"),
                run(part, "command Steve /spawn home", "command Steve /rl"));
    }

    @ParameterizedTest
    @ValueSource(strings = {"001_MessageManager", "002_MessageManager"})
    void colourCodesAreTranslatedBy002Only(String part) throws IOException {
        enableAll(part);
        Files.write(globalYml(), read().replace("[Message Manager] <player> died", "&a<player> died").getBytes(UTF_8));
        // 002 turns &a into §a; 001 prints it unchanged.
        assertEquals(printed((part.startsWith("002") ? "\u00A7a" : "&a") + "Steve died."), run(part, "death Steve"));
    }

    @ParameterizedTest
    @ValueSource(strings = {"001_MessageManager", "002_MessageManager"})
    void anUnwritableDataFolderIsLoggedAndKeepsTheServerTexts(String part) throws IOException {
        Files.createDirectories(folder.resolve("plugins"));
        // A plain file takes the data folder's path, so global.yml cannot be written.
        Files.createFile(folder.resolve("plugins/MessageManager"));
        List<LogRecord> logged = new ArrayList<>();
        Handler handler = new Handler() {
            @Override public void publish(LogRecord record) { logged.add(record); }
            @Override public void flush() { }
            @Override public void close() { }
        };
        // Collects records reaching the logger named after JavaPlugin's class; removed in finally
        // so other tests do not feed this list.
        Logger logger = Logger.getLogger(JavaPlugin.class.getName());
        logger.addHandler(handler);
        try {
            assertEquals(printed("Steve joined the game"), run(part, "join Steve"));
        } finally {
            logger.removeHandler(handler);
        }
        assertEquals(1, logged.size());
        assertEquals(Level.SEVERE, logged.get(0).getLevel());
    }
}
