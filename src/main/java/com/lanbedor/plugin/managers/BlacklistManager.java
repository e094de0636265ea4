/*
 * Keeps an in-memory set of blocked materials mirrored to the "blacklist" string list in the
 * plugin config. The constructor loads it; add and remove change the set, then rewrite the whole
 * list and save the config, while reloadBlacklist rebuilds the set from config.
 */
package com.lanbedor.plugin.managers;

import com.lanbedor.plugin.LanbeDor;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.bukkit.Material;

public class BlacklistManager {

    private final LanbeDor plugin;
    private final Set<Material> blacklist = new HashSet<>();

    public BlacklistManager(LanbeDor plugin) {
        this.plugin = plugin;
        reloadBlacklist();
    }

    /**
     * A null material is never blacklisted.
     */
    public boolean isBlacklisted(Material material) {
        return material != null && blacklist.contains(material);
    }

    public void addMaterial(Material material) {
        if (material == null) return;
        blacklist.add(material);
        saveBlacklist();
    }

    public void removeMaterial(Material material) {
        if (material == null) return;
        blacklist.remove(material);
        saveBlacklist();
    }

    /**
     * Read-only live view: later adds, removes and reloads show through it.
     */
    public Set<Material> getBlacklistedMaterials() {
        return Collections.unmodifiableSet(blacklist);
    }

    public void reloadBlacklist() {
        blacklist.clear();
        List<String> materialNames = plugin.getConfig().getStringList("blacklist");
        for (String name : materialNames) {
            // Names are upper-cased first, so "stone" finds STONE; unknown names are logged and
            // skipped.
            Material material = Material.getMaterial(name.toUpperCase());
            if (material != null) {
                blacklist.add(material);
            } else {
                plugin.getLogger().warning("Invalid blacklist material: " + name);
            }
        }
    }

    private void saveBlacklist() {
        // Enum constant names read back exactly on reload; list order follows HashSet iteration.
        List<String> materialNames = blacklist.stream()
            .map(Enum::name)
            .collect(Collectors.toList());
        plugin.getConfig().set("blacklist", materialNames);
        plugin.saveConfig();
    }
}
