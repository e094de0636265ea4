package com.lanbedor.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class LanbeDorTest extends PluginTestBase {

    @Test
    void enablingWritesConfigAndRegistersBothCommands() {
        assertTrue(Files.exists(CONFIG));

        run(console, "dupeblacklist", "list");
        assertEquals(List.of("[LanbeDor] No items are blacklisted."), console.getMessages());
        assertEquals(List.of("reload"), tab(console, "dupe", "r"));
        assertEquals(List.of("add", "remove", "list"), tab(console, "dupeblacklist", ""));
        run(console, "dupe", "reload");
        assertEquals("[LanbeDor] Configuration reloaded.", console.getMessages().get(1));
    }
}
