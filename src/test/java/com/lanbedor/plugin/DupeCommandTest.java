/*
 * Exercises /dupe end to end: how many items are granted, where copies go and what drops, which
 * inputs are refused without starting a cooldown, the per-player cooldown and its bypass
 * permission, blacklist checks through held containers and nested bundles, reload, and help and
 * tab completion filtered by permission. Two helpers build the held items: a block item whose
 * state holds one stack in slot 0, and a chain of bundles each wrapping the previous item.
 */
package com.lanbedor.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Container;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.bukkit.inventory.meta.BundleMeta;
import org.junit.jupiter.api.Test;

class DupeCommandTest extends PluginTestBase {

    private static final String SUCCESS_X2 = "[LanbeDor] Duplicated your item x2.";

    /**
     * Builds one item of the given material whose BlockStateMeta wraps a Container holding content
     * in slot 0.
     */
    private static ItemStack container(Material material, ItemStack content) {
        Container state = new Container();
        state.getInventory().setItem(0, content);
        ItemStack item = new ItemStack(material, 1);
        item.setItemMeta(new BlockStateMeta(state));
        return item;
    }

    /**
     * Wraps content in the given number of nested bundles, each holding only the previous item.
     * With 2, the item goes into a bundle, which goes into the returned bundle; with 0, content
     * comes back unchanged.
     */
    private static ItemStack inBundles(ItemStack content, int bundles) {
        for (int i = 0; i < bundles; i++) {
            ItemStack bundle = new ItemStack(Material.BUNDLE, 1);
            bundle.setItemMeta(new BundleMeta(List.of(content)));
            content = bundle;
        }
        return content;
    }

    @Test
    void dupeGrantsHeldAmountTimesMultiplierLessOne() {
        Player player = holding(player("lanbedor.use"), Material.DIAMOND, 16);
        run(player, "dupe", "3");

        // 16 held plus 16 times (3 - 1) granted gives 48.
        assertEquals(48, count(player, Material.DIAMOND));
        assertEquals(List.of("[LanbeDor] Duplicated your item x3."), player.getMessages());
        assertEquals(List.of(Sound.ENTITY_CHICKEN_EGG), player.getSounds());
    }

    @Test
    void copiesKeepMetaFillMaxStacksAndOverflowDropsAtFeet() {
        Player player = player("lanbedor.use");
        ItemStack box = container(Material.SHULKER_BOX, new ItemStack(Material.DIAMOND, 3));
        player.getInventory().setItemInMainHand(box);
        // With slots 3 to 35 full, x4 asks for three copies of a box that stacks to 1. Two go into
        // the free slots 1 and 2, and the third must drop at the player's location.
        for (int slot = 3; slot < 36; slot++) {
            player.getInventory().setItem(slot, new ItemStack(Material.DIAMOND_BLOCK, 64));
        }
        run(player, "dupe", "4");

        List<ItemStack> dropped = world.getDropsAt(player.getLocation());
        for (ItemStack copy : List.of(player.getInventory().getItem(1), player.getInventory().getItem(2), dropped.get(0))) {
            assertEquals(1, copy.getAmount());
            assertEquals(box.getItemMeta(), copy.getItemMeta());
        }
        assertEquals(1, dropped.size());
    }

    @Test
    void refusedDupesGrantNothingAndStartNoCooldown() {
        Player player = player("lanbedor.use");
        // With an empty hand, the notice about the missing amount still comes before the
        // empty-hand refusal.
        run(player, "dupe");
        holding(player, Material.DIAMOND, 16);
        // 0 and 11 lie outside 1 to 10, and two is not a number; each gives the same refusal.
        for (String amount : List.of("0", "11", "two")) run(player, "dupe", amount);
        Player stranger = holding(player(), Material.DIAMOND, 16);
        run(stranger, "dupe", "2");
        run(console, "dupe", "2");

        String invalid = "[LanbeDor] The amount must be a whole number from 1 to 10.";
        assertEquals(List.of("[LanbeDor] No amount given, using 2.", "[LanbeDor] Hold an item in your main hand.",
            invalid, invalid, invalid), player.getMessages());
        assertEquals(List.of("[LanbeDor] You do not have permission to do that."), stranger.getMessages());
        assertEquals(List.of("[LanbeDor] Only players can use this command."), console.getMessages());
        assertEquals(16, count(stranger, Material.DIAMOND));

        // None of the refusals started a cooldown, so this default x2 still doubles 16 to 32.
        run(player, "dupe");
        assertEquals(32, count(player, Material.DIAMOND));
    }

    @Test
    void secondDupeWithinCooldownIsRefusedWithSecondsLeftUnlessBypassed() {
        Player player = holding(player("lanbedor.use"), Material.DIAMOND, 1);
        Player bypasser = holding(player("lanbedor.use", "lanbedor.bypass.cooldown"), Material.DIAMOND, 1);
        // The player's second run falls inside the default 30-second cooldown, while the
        // bypasser's second run must still go through.
        for (Player each : List.of(player, bypasser, player, bypasser)) run(each, "dupe", "2");

        assertEquals(2, count(player, Material.DIAMOND));
        String refusal = player.getMessages().get(1);
        // The refusal follows the first dupe almost at once, so the time left is 30.0 or just
        // under it, printed with one decimal.
        assertTrue(refusal.matches("\\[LanbeDor] Wait (30\\.0|29\\.\\d) seconds before duping again\\."), refusal);
        assertEquals(4, count(bypasser, Material.DIAMOND));
    }

    @Test
    void cooldownEndsAfterTheConfiguredSecondsAndReloadChangesThem() throws IOException {
        editConfig("cooldown-seconds: 30", "cooldown-seconds: 0");
        // enable() reads the edited value at start-up, and the new instance is the one that run
        // and tab reach from here on.
        plugin = enable();
        Player player = holding(player("lanbedor.use"), Material.DIAMOND, 1);
        run(player, "dupe", "2");
        run(player, "dupe", "2");
        editConfig("cooldown-seconds: 0", "cooldown-seconds: 30");
        run(console, "dupe", "reload");
        // This refusal needs the cooldown started under 0 seconds to survive the reload and be
        // measured against the new 30.
        run(player, "dupe", "2");

        assertEquals(List.of(SUCCESS_X2, SUCCESS_X2), player.getMessages().subList(0, 2));
        assertTrue(player.getMessages().get(2).startsWith("[LanbeDor] Wait "), player.getMessages().get(2));
    }

    @Test
    void blacklistedMaterialHeldOrNestedInContainersIsRefused() throws IOException {
        editConfig("blacklist: []", "blacklist: [DIAMOND_BLOCK]");
        plugin = enable();
        Player player = holding(player("lanbedor.use"), Material.DIAMOND_BLOCK, 2);
        run(player, "dupe", "2");
        ItemStack block = new ItemStack(Material.DIAMOND_BLOCK, 1);
        // The block sits in the barrel's slot 0 inside five bundles and must still be found.
        player.getInventory().setItemInMainHand(container(Material.BARREL, inBundles(block, 5)));
        run(player, "dupe", "2");

        String cancelled = "[LanbeDor] Cancelled: DIAMOND_BLOCK is blacklisted.";
        assertEquals(List.of(cancelled, cancelled), player.getMessages());
        assertEquals(List.of(Sound.ENTITY_VILLAGER_NO, Sound.ENTITY_VILLAGER_NO), player.getSounds());
        // One barrel: the refused dupe granted nothing.
        assertEquals(1, count(player, Material.BARREL));

        // Seven containers deep lies beyond the depth StorageInspector looks at; no cooldown runs.
        player.getInventory().setItemInMainHand(container(Material.BARREL, inBundles(block, 6)));
        run(player, "dupe", "2");
        // Two barrels: the held one plus one copy from x2.
        assertEquals(2, count(player, Material.BARREL));
    }

    @Test
    void reloadReadsEditedConfigForBlacklistAndMessages() throws IOException {
        Player player = holding(player("lanbedor.use"), Material.DIAMOND, 1);
        // A player with only lanbedor.use cannot reload.
        run(player, "dupe", "reload");
        editConfig("blacklist: []", "blacklist: [DIAMOND]");
        // The edited template keeps the {item} placeholder, which is filled with the material
        // name, and the [LanbeDor] prefix is still added.
        editConfig("Cancelled: {item} is blacklisted.", "No dupes of {item}.");
        run(console, "dupe", "reload");
        run(player, "dupe", "2");

        assertEquals(List.of("[LanbeDor] You do not have permission to do that.", "[LanbeDor] No dupes of DIAMOND."),
            player.getMessages());
        assertEquals(List.of("[LanbeDor] Configuration reloaded."), console.getMessages());
    }

    @Test
    void helpShowsTheLinesThePermissionsAllow() {
        Player nobody = player();
        Player user = player("lanbedor.use");
        for (var sender : List.of(nobody, user, console)) run(sender, "dupe", "help");

        // A sender with no permissions sees only the header and footer. lanbedor.use brings the
        // total to four lines, and the console, which holds every permission in the stubs, sees
        // eight.
        assertEquals(List.of("--- LanbeDor help ---", "---------------------"), nobody.getMessages());
        assertEquals("/dupe [1-10] - multiply the stack in your main hand", user.getMessages().get(1));
        assertEquals(4, user.getMessages().size());
        assertEquals("/dupe reload - reload config.yml", console.getMessages().get(3));
        assertEquals(8, console.getMessages().size());
    }

    @Test
    void tabCompletionOffersWhatThePermissionsAllowByPrefix() {
        // Completions are filtered by the typed prefix: 1 matches only 1 and 10 among the amounts,
        // and re matches reload under /dupe but remove under /dupeblacklist. A sender without the
        // needed permission gets an empty list.
        assertEquals(List.of(), tab(player(), "dupe", ""));
        assertEquals(List.of("1", "10"), tab(player("lanbedor.use"), "dupe", "1"));
        assertEquals(List.of("reload"), tab(player("lanbedor.admin"), "dupe", "re"));
        assertEquals(List.of(), tab(player("lanbedor.use"), "dupeblacklist", ""));
        assertEquals(List.of("remove"), tab(player("lanbedor.admin"), "dupeblacklist", "re"));
    }
}
