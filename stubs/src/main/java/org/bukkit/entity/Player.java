// Stand-in for the Paper server API, which cannot be had here.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

/** A player standing at one location, with the permissions granted to it (an operator holds all). */
public class Player implements CommandSender {

    private final String name;
    /**
     * Random for each object, unlike Bukkit, where a player's UUID stays the same across sessions.
     */
    private final UUID uniqueId = UUID.randomUUID();
    private final PlayerInventory inventory = new PlayerInventory();
    private final Location location;
    private final Set<String> permissions = new HashSet<>();
    private final List<String> messages = new ArrayList<>();
    private final List<Sound> sounds = new ArrayList<>();
    private boolean op;

    public Player(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    @Override
    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /** A copy: changing it does not move the player. */
    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public void addPermission(String permission) {
        permissions.add(permission);
    }

    @Override
    public boolean hasPermission(String permission) {
        // An operator passes every check here, whereas in Bukkit operators get only the
        // permissions whose default grants them.
        return op || permissions.contains(permission);
    }

    @Override
    public void sendMessage(Component message) {
        String text = PlainTextComponentSerializer.plainText().serialize(message);
        messages.add(text);
        System.out.println("[to " + name + "] " + text);
    }

    /** The messages received so far, as plain text. */
    public List<String> getMessages() {
        return messages;
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // The location argument is ignored.
        sounds.add(sound);
        System.out.println("[sound to " + name + "] " + sound + " volume " + volume + " pitch " + pitch);
    }

    public List<Sound> getSounds() {
        return sounds;
    }
}
