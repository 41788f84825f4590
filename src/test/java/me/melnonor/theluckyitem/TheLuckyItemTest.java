/*
 * Tests the lucky-item plug-in against the stub server. Each test builds a Server in a fresh
 * temporary folder, optionally loads the Vault stub and registers a MemoryEconomy, then loads the
 * compiled plug-in from target/classes by its plugin.yml and enables it. Standard output is
 * captured because the stub server prints both messages to senders ("To Steve: …") and commands
 * that no plug-in declares ("CONSOLE runs /give …"), so assertions compare printed lines. Records
 * from the TheLuckyItem logger are collected into a list by a handler that is attached before each
 * test and removed after it.
 */
package me.melnonor.theluckyitem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;
import stubs.MemoryEconomy;
import stubs.Vault;

class TheLuckyItemTest {

    /**
     * JUnit gives each test its own empty folder, so a config.yml written in one test never
     * reaches another.
     */
    @TempDir
    File folder;

    private final MemoryEconomy economy = new MemoryEconomy();
    private final Player steve = new Player("Steve", "theluckyitem.luck");
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final PrintStream stdout = System.out;
    /**
     * Logger.getLogger returns the same instance for the same name, and the stub JavaPlugin names
     * its logger after the plug-in, so this handler sees the plug-in's log messages.
     */
    private final Logger logger = Logger.getLogger("TheLuckyItem");
    private final List<String> log = new ArrayList<>();
    private final Handler handler = new Handler() {
        @Override
        public void publish(LogRecord record) {
            log.add(record.getMessage());
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };
    private Server server;

    @BeforeEach
    void capture() {
        // Autoflush pushes each println into the buffer at once.
        System.setOut(new PrintStream(out, true));
        logger.addHandler(handler);
        // 2500 covers the default price of 1000; the test that needs a short balance overrides
        // this with 999 before enabling.
        economy.setBalance("Steve", 2500);
    }

    @AfterEach
    void release() {
        System.setOut(stdout);
        logger.removeHandler(handler);
    }

    /** Starts a server in folder and enables the plug-in by its plugin.yml, as the start does. */
    private JavaPlugin enable(boolean vault, boolean economyRegistered) throws Exception {
        server = new Server(folder);
        if (vault) {
            Vault.enable(server);
        }
        if (economyRegistered) {
            server.getServicesManager().register(Economy.class, economy);
        }
        // The plug-in is read from build output, so target/classes must hold the compiled classes
        // and plugin.yml before these tests run.
        JavaPlugin plugin = server.getPluginManager().loadPlugin(new File("target/classes"));
        server.getPluginManager().enablePlugin(plugin);
        return plugin;
    }

    private Path config() {
        return folder.toPath().resolve("plugins/TheLuckyItem/config.yml");
    }

    private Map<String, Object> savedConfig() throws Exception {
        try (FileReader reader = new FileReader(config().toFile())) {
            return new Yaml().load(reader);
        }
    }

    @Test
    void paidCommandWritesDefaultsChargesAndGivesAnItemFromTheList() throws Exception {
        enable(true, true);
        Map<String, Object> saved = savedConfig();
        assertEquals(1000, saved.get("PathToPay"));
        assertEquals("You got", saved.get("YouGotMessage"));
        List<?> materials = (List<?>) saved.get("MaterialList");
        assertEquals("acacia_boat", materials.get(0));
        assertEquals("concrete_powder", materials.get(materials.size() - 1));
        // None of these names may appear in the default list.
        assertTrue(Collections.disjoint(materials, List.of("air", "fire", "portal", "water", "spawn_parrot")));

        server.dispatchCommand(steve, "luckyitem");

        // 2500 − 1000 = 1500.
        assertEquals(1500, economy.getBalance("Steve"));
        // Expects exactly two lines: first the /give that the server prints because no plug-in
        // declares give, then the message to Steve.
        String[] lines = out.toString().split("\n");
        assertEquals(2, lines.length);
        // When the line doesn't match, replaceFirst leaves it whole, so the contains check fails
        // with the line as its message.
        String item = lines[0].replaceFirst("^CONSOLE runs /give Steve (\\S+) 1$", "$1");
        assertTrue(materials.contains(item), lines[0]);
        assertEquals("To Steve: You got " + item, lines[1]);
    }

    @Test
    void ownersConfigIsKeptAndItsPriceChargedOnEveryCommand() throws Exception {
        Files.createDirectories(config().getParent());
        // YouGotMessage is left out, so saving must add only that default and keep the owner's
        // price and list.
        Files.writeString(config(), "PathToPay: 5\nMaterialList: [diamond]\n");
        JavaPlugin plugin = enable(true, true);
        assertEquals(Map.of("PathToPay", 5, "MaterialList", List.of("diamond"), "YouGotMessage", "You got"), savedConfig());

        server.dispatchCommand(steve, "luckyitem");
        // 2500 − 5 = 2495.
        assertEquals(2495, economy.getBalance("Steve"));
        assertEquals("CONSOLE runs /give Steve diamond 1\nTo Steve: You got diamond\n", out.toString());

        Files.writeString(config(), Files.readString(config()).replace("PathToPay: 5", "PathToPay: 700.9"));
        plugin.reloadConfig();
        server.dispatchCommand(steve, "luckyitem");
        // 2495 − 1795 = 700: only the whole part of 700.9 is charged.
        assertEquals(1795, economy.getBalance("Steve"));
    }

    @Test
    void withoutVaultOrItsEconomyThePluginIsDisabledAndWritesNoConfig() throws Exception {
        // First with no Vault plug-in at all, then with Vault but no Economy registered; each pass
        // builds a new Server in the same folder.
        for (boolean vault : new boolean[] {false, true}) {
            log.clear();
            assertFalse(enable(vault, false).isEnabled());
            assertEquals(List.of("TheLuckyItem Enabled!", "[TheLuckyItem] - Disabled due to no Vault dependency found!",
                    "TheLuckyItem Disabled!"), log);
            assertFalse(Files.exists(config()));
        }
    }

    @Test
    void notEnoughMoneyTakesAndGivesNothing() throws Exception {
        // One below the default price of 1000.
        economy.setBalance("Steve", 999);
        enable(true, true);
        server.dispatchCommand(steve, "luckyitem");
        assertEquals(999, economy.getBalance("Steve"));
        assertEquals("", out.toString());
    }

    @Test
    void withoutPermissionOrFromTheConsoleTheUsageTextIsSent() throws Exception {
        enable(true, true);
        // This Player has no permissions, and the console is not a Player; in both cases onCommand
        // returns false, so the server sends the usage text.
        server.dispatchCommand(new Player("Steve"), "luckyitem");
        server.dispatchCommand(server.getConsoleSender(), "luckyitem");
        assertEquals(2500, economy.getBalance("Steve"));
        assertEquals("To Steve: Usage /luckyitem (for a player with the theluckyitem.luck permission)\n"
                + "To CONSOLE: Usage /luckyitem (for a player with the theluckyitem.luck permission)\n", out.toString());
    }
}
