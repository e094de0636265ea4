/*
 * Shared setup for the plugin tests. Before each test it deletes the plugins folder and enables a
 * new LanbeDor, which writes config.yml there, and it collects that instance's log messages. Tests
 * change config.yml on disk with editConfig, then either enable again or run /dupe reload for the
 * change to take effect. Both run and tab look the command up on the current plugin field, so
 * commands reach whichever instance was enabled last.
 */
package com.lanbedor.plugin;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.stream.Stream;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;

/**
 * Enables LanbeDor as the server does, in a fresh plugins/ folder under the tests' working
 * directory (target/), and runs commands through the PluginCommands it registered.
 */
abstract class PluginTestBase {

    /**
     * The path is relative, so it resolves against the directory the tests run in.
     */
    protected static final Path CONFIG = Path.of("plugins", "LanbeDor", "config.yml");

    protected final World world = new World("world");
    protected final ConsoleCommandSender console = new ConsoleCommandSender();
    protected final List<String> log = new ArrayList<>();
    protected LanbeDor plugin;

    @BeforeEach
    void enableFresh() throws IOException {
        if (Files.exists(Path.of("plugins"))) {
            // Reverse order puts every path after its children, so each file is deleted before its
            // folder; File.delete only removes a folder once it is empty.
            try (Stream<Path> files = Files.walk(Path.of("plugins"))) {
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        plugin = enable();
    }

    /** A new LanbeDor, enabled on the config.yml now on disk, logging into {@link #log}. */
    protected LanbeDor enable() {
        LanbeDor enabled = new LanbeDor();
        // The handler is added before onEnable so that start-up lines are caught; getMessage gives
        // the raw, unformatted text.
        enabled.getLogger().addHandler(new Handler() {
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
        });
        enabled.onEnable();
        return enabled;
    }

    protected void editConfig(String from, String to) throws IOException {
        String text = Files.readString(CONFIG);
        // Replaces every occurrence; a from text that is absent leaves the file unchanged without
        // any error.
        Files.writeString(CONFIG, text.replace(from, to));
    }

    protected Player player(String... permissions) {
        // Every player is named Steve and stands on the same spot in the same world, so their
        // drops share one location.
        Player player = new Player("Steve", new Location(world, 0, 64, 0));
        for (String permission : permissions) player.addPermission(permission);
        return player;
    }

    protected static Player holding(Player player, Material material, int amount) {
        player.getInventory().setItemInMainHand(new ItemStack(material, amount));
        return player;
    }

    protected void run(CommandSender sender, String command, String... args) {
        // The command name doubles as the label.
        plugin.getCommand(command).execute(sender, command, args);
    }

    protected List<String> tab(CommandSender sender, String command, String... args) {
        return plugin.getCommand(command).tabComplete(sender, command, args);
    }

    /** How many items of the material the player's inventory holds. */
    protected static int count(Player player, Material material) {
        // Sums every inventory slot; items dropped in the world are not counted.
        int total = 0;
        for (ItemStack stack : player.getInventory().getContents()) {
            if (stack != null && stack.getType() == material) total += stack.getAmount();
        }
        return total;
    }
}
