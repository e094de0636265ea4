// Stand-in for the Paper server API, which cannot be had here.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

public class World {

    private final String name;
    private final List<Map.Entry<Location, ItemStack>> drops = new ArrayList<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns nothing and records the exact spot, whereas Bukkit returns the dropped Item entity
     * and gives it a small random offset.
     */
    public void dropItemNaturally(Location location, ItemStack item) {
        drops.add(Map.entry(location.clone(), item.clone()));
        System.out.println("[dropped at " + location + "] " + item);
    }

    /** The stacks dropped at exactly this location. */
    public List<ItemStack> getDropsAt(Location location) {
        return drops.stream().filter(drop -> drop.getKey().equals(location)).map(Map.Entry::getValue).toList();
    }

    public void spawnParticle(Particle particle, Location location, int count,
                              double offsetX, double offsetY, double offsetZ, double extra) {
        System.out.println("[particles at " + location + "] " + count + " " + particle);
    }
}
