/*
 * Drives /dupeblacklist through the registered command. Add and remove act on the material in the
 * admin's main hand and must rewrite config.yml on disk. The console and a player holding only
 * lanbedor.use are refused. List and usage are checked after a blacklist edited on disk has been
 * loaded by /dupe reload.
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

class DupeBlacklistCommandTest extends PluginTestBase {

    private static final String USAGE = "Usage: /dupeblacklist <add|remove|list>";

    @Test
    void addAndRemoveChangeBlacklistAndConfigOnDisk() throws IOException {
        Player admin = holding(player("lanbedor.admin", "lanbedor.use"), Material.DIAMOND, 1);
        run(admin, "dupeblacklist", "add");
        assertTrue(Files.readString(CONFIG).contains("- DIAMOND"));
        // Between add and remove this dupe is cancelled, so an added material must take effect at
        // once, with no reload.
        run(admin, "dupe", "2");
        run(admin, "dupeblacklist", "remove");

        // Once DIAMOND is removed, the list is written back as the empty inline list that the
        // default config holds.
        assertTrue(Files.readString(CONFIG).contains("blacklist: []"));
        assertEquals(List.of("[LanbeDor] DIAMOND added to the blacklist.", "[LanbeDor] Cancelled: DIAMOND is blacklisted.",
            "[LanbeDor] DIAMOND removed from the blacklist."), admin.getMessages());
    }

    @Test
    void addAndRemoveRefuseEmptyHandConsoleAndNonAdmins() {
        Player admin = player("lanbedor.admin");
        Player user = holding(player("lanbedor.use"), Material.DIAMOND, 1);
        // Each sender tries both subcommands. The admin, with an empty hand, gets one differently
        // worded message per subcommand, while the console and the user each get the same refusal
        // twice.
        for (String sub : List.of("add", "remove")) {
            run(admin, "dupeblacklist", sub);
            run(console, "dupeblacklist", sub);
            run(user, "dupeblacklist", sub);
        }

        assertEquals(List.of("[LanbeDor] Hold the item to blacklist in your main hand.",
            "[LanbeDor] Hold the item to remove in your main hand."), admin.getMessages());
        String playerOnly = "[LanbeDor] Only players can use this command.";
        assertEquals(List.of(playerOnly, playerOnly), console.getMessages());
        String noPermission = "[LanbeDor] You do not have permission to do that.";
        assertEquals(List.of(noPermission, noPermission), user.getMessages());
    }

    @Test
    void listGivesCountAndMaterialsAndUsageForMissingOrUnknownSubcommand() throws IOException {
        editConfig("blacklist: []", "blacklist: [DIAMOND, BARREL]");
        // The on-disk edit only counts after this reload, whose reply is console message 0, so the
        // list reply is message 1.
        run(console, "dupe", "reload");
        run(console, "dupeblacklist", "list");
        run(console, "dupeblacklist");
        run(console, "dupeblacklist", "clear");

        String list = console.getMessages().get(1);
        // Either order of the two materials passes, so the list output need not follow the order
        // in the config.
        assertTrue(list.equals("[LanbeDor] Blacklisted (2): DIAMOND, BARREL")
            || list.equals("[LanbeDor] Blacklisted (2): BARREL, DIAMOND"), list);
        assertEquals(List.of(USAGE, USAGE), console.getMessages().subList(2, 4));
    }
}
