/*
 * Runs the plugin inside the stub server with a scripted session and checks what it prints. Each
 * call to play makes a fresh plugins folder, may write a config.yml, loads the plugin from
 * target/classes, has Alex join in full iron armor, then replays the given lines. All printed
 * output is captured and matched as one regular expression, so each test checks the order of
 * messages, armor prints and click results.
 */
package me.zaldevo.kreashenz.partyhat;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PHPluginTest {
    /**
     * Boots come first to match the stub's armor array, where index 3 is the helmet. play strips
     * the commas to pass the names as join words, while patterns keep them to match the
     * Arrays.toString form of a wear line.
     */
    private static final String ARMOR = "IRON_BOOTS, IRON_LEGGINGS, IRON_CHESTPLATE, IRON_HELMET";
    /**
     * A perm line giving Alex the enable and disable commands and only the glass type.
     */
    private static final String ENABLE = "perm Alex partyhat.command.enable partyhat.command.disable partyhat.type.glass";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // whether the server's output matches, with this config.yml (null: PartyHat2's), once Alex joins and lines play
    private boolean play(String config, String pattern, String... lines) throws Exception {
        File plugins = folder.newFolder();
        if (config != null) {
            // The stub's saveDefaultConfig copies the bundled config only when this file is
            // absent, so a file written here is used instead.
            new File(plugins, "PartyHat2").mkdir();
            Files.write(new File(plugins, "PartyHat2/config.yml").toPath(), config.getBytes());
        }
        // Server and Player report by printing, so stdout goes to a buffer for the whole run and
        // is put back before matching.
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, "UTF-8"));
        Server server = new Server();
        server.load(new File("target/classes"), plugins);
        server.play("join Alex " + ARMOR.replace(",", ""));
        for (String line : lines) {
            server.play(line);
        }
        System.setOut(stdout);
        // (?s) lets . cross newlines, and the .* on both sides lets the pattern match anywhere in
        // the output; a pattern ending in \n$ also pins the end of the output.
        return out.toString("UTF-8").matches("(?s).*" + pattern + ".*");
    }

    @Test
    public void infoHelpAndWrongCommands() throws Exception {
        assertTrue(play(null, "PartyHat2 \u00a76v\u00a7e\\d.*Created by .*help\n.*enable <type>\n.*disable\n.*types\n"
                + ".*Invalid command!.*\n\u00a7cThis is a player only command! Sorry :\\(", "say Alex /partyhat",
                "say Alex /partyhat help", "say Alex /partyhat hat", "partyhat help"));
    }

    @Test
    public void types() throws Exception {
        assertTrue(play(null, "to use this command!\n.*2 Total: \u00a7aGlass\u00a77, \u00a7cPumpkin\u00a77\\.",
                "say Alex /partyhat types", "perm Alex partyhat.command.types partyhat.type.glass", "say Alex /partyhat types"));
        // An empty config.yml loads as no keys at all, so the plugin has no types to list.
        assertTrue(play("", "There are no types!", "perm Alex partyhat.command.types", "say Alex /partyhat types"));
    }

    @Test
    public void enable() throws Exception {
        assertTrue(play("glass: [NOPE, 95]\nPumpkin: [NOPE]\n", "to use this command!\n.*for this type!\n.*does not exist!\n"
                + ".*Activated!\nAlex wears \\[null, null, null, null]\n[^\n]*already have a partyhat!\n"
                + "Alex wears \\[null, null, null, STAINED_GLASS]\n.*Activated!\nAlex wears \\[null, null, null, null]\n$",
                "say Alex /partyhat enable glass", ENABLE, "say Alex /partyhat enable pumpkin", "say Alex /partyhat enable hat",
                "say Alex /partyhat enable glass", "tick 1", "say Alex /partyhat enable glass", "tick 1",
                "say Alex /partyhat disable", "perm Alex partyhat.type.pumpkin", "say Alex /partyhat enable pumpkin", "tick 4"));
    }

    @Test
    public void disableDamageQuitKickAndStopGiveTheArmorBack() throws Exception {
        // Each of these endings must leave Alex wearing the starting iron armor again.
        for (String line : new String[] {"say Alex /partyhat disable", "damage Alex", "quit Alex", "kick Alex", "stop"}) {
            assertTrue(play(null, "You do not have a PartyHat!.*" + (line.startsWith("damage") ? "took damage\n" : "")
                    + "Alex wears \\[" + ARMOR + "]\n", ENABLE, "say Alex /partyhat disable", "say Alex /partyhat enable glass",
                    "tick 2", line));
        }
    }

    @Test
    public void armorSlotsAreLockedWhileTheHatIsOn() throws Exception {
        assertTrue(play(null, "cancelled: false.*cancelled: true.*cancelled: false", ENABLE, "click Alex ARMOR",
                "say Alex /partyhat enable glass", "click Alex ARMOR", "click Alex CONTAINER"));
    }
}
