// Stand-in for the server console, which cannot be had here: it loads the plug-in named by the
// plugin.yml on the class path, enables it, and runs the lines typed on standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Container;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.bukkit.inventory.meta.BundleMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public final class ConsoleServer {

    private static final String USAGE = "Lines: /COMMAND ARGS | NAME /COMMAND ARGS | op NAME | perm NAME PERMISSION"
        + " | hold NAME ITEM | inv NAME | tab NAME /COMMAND ARGS | stop";

    private final JavaPlugin plugin;
    private final World world = new World("world");
    private final Map<String, Player> players = new HashMap<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender();

    private ConsoleServer(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public static void main(String[] args) throws Exception {
        PluginDescriptionFile description;
        try (InputStream in = ConsoleServer.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        // Only onEnable is called here, whereas a Paper server loads the plug-in and calls its
        // onLoad before onEnable.
        plugin.onEnable();
        ConsoleServer server = new ConsoleServer(plugin);
        BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = reader.readLine()) != null && !line.strip().equals("stop"); ) {
            if (System.console() == null) System.out.println("> " + line);
            try {
                server.handle(line);
            } catch (RuntimeException e) {
                System.out.println("Error: " + e.getMessage());
            }
        }
        plugin.onDisable();
    }

    private void handle(String line) {
        String[] words = line.strip().split("\\s+");
        String first = words[0];
        if (first.startsWith("/")) {
            dispatch(console, words, 0);
        } else if (first.equals("op") && words.length == 2) {
            player(words[1]).setOp(true);
        } else if (first.equals("perm") && words.length == 3) {
            player(words[1]).addPermission(words[2]);
        } else if (first.equals("hold") && words.length == 3) {
            int[] position = {0};
            ItemStack item = parseItem(words[2], position);
            if (position[0] != words[2].length()) throw new IllegalArgumentException("Unexpected text in " + words[2]);
            player(words[1]).getInventory().setItemInMainHand(item);
        } else if (first.equals("inv") && words.length == 2) {
            printInventory(player(words[1]));
        } else if (first.equals("tab") && words.length >= 3 && words[2].startsWith("/")) {
            CommandSender sender = words[1].equals("console") ? console : player(words[1]);
            List<String> args = new ArrayList<>(Arrays.asList(words).subList(3, words.length));
            // A trailing space asks for the completions of a new, empty argument.
            if (line.endsWith(" ")) args.add("");
            PluginCommand command = command(words[2]);
            if (command != null) {
                System.out.println("[tab] " + command.tabComplete(sender, words[2].substring(1), args.toArray(new String[0])));
            }
        } else if (words.length >= 2 && words[1].startsWith("/")) {
            dispatch(player(first), words, 1);
        } else if (!first.isEmpty()) {
            System.out.println("Unknown line. " + USAGE);
        }
    }

    private void dispatch(CommandSender sender, String[] words, int commandIndex) {
        PluginCommand command = command(words[commandIndex]);
        if (command != null) {
            command.execute(sender, words[commandIndex].substring(1), Arrays.copyOfRange(words, commandIndex + 1, words.length));
        }
    }

    private PluginCommand command(String typed) {
        PluginCommand command = plugin.getCommand(typed.substring(1).toLowerCase());
        if (command == null) System.out.println("Unknown command: " + typed);
        return command;
    }

    /** Players are made on first mention, each on a block of its own, with no permissions. */
    private Player player(String name) {
        return players.computeIfAbsent(name, key -> new Player(key, new Location(world, players.size(), 64, 0)));
    }

    private void printInventory(Player player) {
        ItemStack[] slots = player.getInventory().getContents();
        for (int slot = 0; slot < slots.length; slot++) {
            if (slots[slot] != null) System.out.println("[inv " + player.getName() + "] slot " + slot + ": " + slots[slot]);
        }
        for (ItemStack dropped : world.getDropsAt(player.getLocation())) {
            System.out.println("[dropped at " + player.getName() + "'s feet] " + dropped);
        }
    }

    /** MATERIAL, MATERIAL:AMOUNT, and either followed by [ITEM,ITEM,...] for a container's or bundle's contents. */
    private static ItemStack parseItem(String text, int[] position) {
        int start = position[0];
        while (position[0] < text.length() && ":[],".indexOf(text.charAt(position[0])) < 0) position[0]++;
        String name = text.substring(start, position[0]);
        Material material = Material.getMaterial(name.toUpperCase());
        if (material == null) throw new IllegalArgumentException("Unknown material: " + name);
        int amount = 1;
        if (position[0] < text.length() && text.charAt(position[0]) == ':') {
            start = ++position[0];
            while (position[0] < text.length() && Character.isDigit(text.charAt(position[0]))) position[0]++;
            amount = Integer.parseInt(text.substring(start, position[0]));
        }
        ItemStack item = new ItemStack(material, amount);
        if (position[0] < text.length() && text.charAt(position[0]) == '[') {
            List<ItemStack> contents = new ArrayList<>();
            do {
                position[0]++;
                contents.add(parseItem(text, position));
            } while (position[0] < text.length() && text.charAt(position[0]) == ',');
            if (position[0] >= text.length() || text.charAt(position[0]) != ']') {
                throw new IllegalArgumentException("Missing ] in " + text);
            }
            position[0]++;
            if (material == Material.BUNDLE) {
                item.setItemMeta(new BundleMeta(contents));
            } else {
                Container container = new Container();
                for (int slot = 0; slot < contents.size(); slot++) container.getInventory().setItem(slot, contents.get(slot));
                item.setItemMeta(new BlockStateMeta(container));
            }
        }
        return item;
    }
}
