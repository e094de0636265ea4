/*
 * Checks what enabling sets up and how bad config values are treated. The config.yml is written,
 * both commands answer and complete for the console, and the start-up log names the version,
 * scanning depth and cooldown. Unknown blacklist entries are logged and skipped, and unknown sound
 * or particle names are only logged while /dupe still succeeds.
 */
package com.lanbedor.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class LanbeDorTest extends PluginTestBase {

    @Test
    void enablingWritesConfigAndRegistersBothCommands() {
        assertTrue(Files.exists(CONFIG));

        run(console, "dupeblacklist", "list");
        // The default config blacklists nothing.
        assertEquals(List.of("[LanbeDor] No items are blacklisted."), console.getMessages());
        assertEquals(List.of("reload"), tab(console, "dupe", "r"));
        assertEquals(List.of("add", "remove", "list"), tab(console, "dupeblacklist", ""));
        run(console, "dupe", "reload");
        assertEquals("[LanbeDor] Configuration reloaded.", console.getMessages().get(1));
    }

    @Test
    void enablingLogsBannerAndSkipsUnknownBlacklistMaterial() throws IOException {
        // The lower-case diamond is accepted and listed as DIAMOND; only NOT_A_BLOCK is rejected.
        editConfig("blacklist: []", "blacklist: [NOT_A_BLOCK, diamond]");
        editConfig("cooldown-seconds: 30", "cooldown-seconds: 12");
        // Clearing first drops the earlier instance's start-up lines, since every handler writes
        // into this same list.
        log.clear();
        plugin = enable();

        assertTrue(log.containsAll(List.of("Invalid blacklist material: NOT_A_BLOCK", "LanbeDor v1.0.0 enabled successfully!",
            "Scanning depth: 5 levels", "Cooldown: 12 seconds")), log::toString);
        run(console, "dupeblacklist", "list");
        assertEquals(List.of("[LanbeDor] Blacklisted (1): DIAMOND"), console.getMessages());
    }

    @Test
    void unknownSoundOrParticleIsLoggedAndDupeStillSucceeds() throws IOException {
        editConfig("type: ENTITY_CHICKEN_EGG", "type: NO_SUCH_SOUND");
        editConfig("type: HAPPY_VILLAGER", "type: NO_SUCH_PARTICLE");
        run(console, "dupe", "reload");
        Player player = holding(player("lanbedor.use"), Material.DIAMOND, 1);
        run(player, "dupe", "2");

        // The dupe is still granted with its usual message even though neither effect name could
        // be read.
        assertEquals(2, count(player, Material.DIAMOND));
        assertEquals(List.of("[LanbeDor] Duplicated your item x2."), player.getMessages());
        assertTrue(log.containsAll(List.of("Invalid sound type in config: NO_SUCH_SOUND",
            "Invalid particle type in config: NO_SUCH_PARTICLE")), log::toString);
    }
}
