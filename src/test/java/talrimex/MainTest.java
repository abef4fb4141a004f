/*
 * Tests the plug-in as the stub server loads it from plugin.yml: writing its config, replying to
 * commands, clearing items only for a sender with the permission, and warning before the timed
 * clearing. JUnit builds a new instance for each test, so every test gets fresh worlds, senders
 * and an empty temporary plugins folder. Building the Server makes it the one that Bukkit hands
 * calls to, so Bukkit.getScheduler() in ticks() drives this test's scheduler.
 */
package talrimex;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest {
    /**
     * Bare "cgi" and "talrimex help" both get this text, so both words must be names or aliases in
     * plugin.yml.
     */
    static final String HELP = "TalriMex Plugin Commands:\n/cgi clear - manually clear all ground items\n/cgi help - help command";

    @TempDir
    File plugins;
    final World overworld = new World("world");
    final World nether = new World("nether");
    final Server server = new Server(overworld, nether);
    final CommandSender player = new CommandSender();
    /**
     * Holds only the permission that the clear command checks; player holds none.
     */
    final CommandSender op = new CommandSender("talrimex.cgi.clear");

    /**
     * Server.load uses pluginsFolder/<name in plugin.yml>, so this path only holds while that name
     * is TalriMex.
     */
    File config() {
        return new File(plugins, "TalriMex/config.yml");
    }

    void writeConfig(String yaml) throws Exception {
        config().getParentFile().mkdirs();
        Files.writeString(config().toPath(), yaml);
    }

    /**
     * Each tick advances the stub scheduler by one tick and runs whatever task is due on it.
     */
    void ticks(int n) {
        for(int i = 0; i < n; i++) Bukkit.getScheduler().tick();
    }

    @Test
    void enablingWritesTheConfigAndAddsOnlyMissingKeys() throws Exception {
        server.load(plugins);
        // With no file present, enabling writes the bundled defaults.
        assertTrue(Files.readString(config().toPath()).contains("warning10msg: '&cGround items will be cleared in 1 second'"));

        // The second load reads these two keys, and saving with copyDefaults adds only the keys
        // they lack.
        writeConfig("auto-removal-interval: 42\nwarning1: false\n");
        server.load(plugins);
        String written = Files.readString(config().toPath());
        // The keys already in the file keep their values and stay first, ahead of the added
        // defaults.
        assertTrue(written.contains("auto-removal-interval: 42\nwarning1: false\n"));
        assertTrue(written.contains("warning1time: 120"));
        // Strings that begin with & come out single-quoted, because in YAML & starts an anchor.
        assertTrue(written.contains("message-when-clearing-is-done: '&aAll ground items were cleared'"));
    }

    @Test
    void helpAndUnknownArguments() throws Exception {
        server.load(plugins);
        server.dispatch(player, "cgi");
        server.dispatch(player, "talrimex help");
        server.dispatch(player, "cgi foo");
        // An argument that is not known gets a red (§c) reply instead of the help text.
        assertEquals(List.of(HELP, HELP, "\u00a7cUnknown command. Type /cgi to see available commands"), player.getReceived());
    }

    @Test
    void clearRemovesItemsInEveryWorldOnlyWithPermission() throws Exception {
        server.load(plugins);
        for(World w : List.of(overworld, nether)) {
            new Item(w);
            new Item(w);
            new Entity(w);
        }
        server.dispatch(player, "cgi clear");
        // Refused with a plain message, and all three entities stay in each world.
        assertEquals(List.of("You do not have permissions! (talrimex.cgi.clear)"), player.getReceived());
        assertEquals(3, overworld.getEntities().size());
        assertEquals(3, nether.getEntities().size());

        server.dispatch(op, "cgi clear");
        // A manual clear replies to the sender in red.
        assertEquals(List.of("\u00a7cAll ground items were destroyed"), op.getReceived());
        for(World w : List.of(overworld, nether)) {
            // Both items go from each world, and the plain entity stays.
            assertEquals(1, w.getEntities().size());
            assertFalse(w.getEntities().get(0) instanceof Item);
        }
    }

    @Test
    void countdownWarnsThenClearsAtItsEnd() throws Exception {
        // Defaults give warning8 3s, warning9 2s and warning10 1s; the others lie above the interval
        writeConfig("auto-removal-interval: 3\nmessage-when-clearing-is-done: '&aDone'\n"
            + "warning8: false\nwarning9msg: '&eSoon &z'\nwarning10: false\n");
        server.load(plugins);
        server.join(player);
        new Item(nether);
        new Entity(nether);

        ticks(40);
        // After 40 ticks (2 seconds at 20 ticks a second) nothing has been broadcast yet.
        assertEquals(List.of(), player.getReceived());
        ticks(1);
        // The warning for 2 seconds left comes on the 41st tick and reaches the player only
        // because of join().
        assertEquals(List.of("\u00a7eSoon &z"), player.getReceived());
        ticks(39);
        // One tick before the end, the item is still there.
        assertEquals(2, nether.getEntities().size());
        ticks(1);
        // The clearing comes on the 81st tick, 40 ticks after the warning, and broadcasts its
        // message.
        assertEquals(List.of("\u00a7eSoon &z", "\u00a7aDone"), player.getReceived());
        assertEquals(1, nether.getEntities().size());
    }
}
