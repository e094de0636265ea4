// Stand-in for the Paper server API, which cannot be had here: only what LanbeDor, the console and the tests call.
package org.bukkit.command;

import net.kyori.adventure.text.Component;

public interface CommandSender {

    void sendMessage(Component message);

    boolean hasPermission(String permission);

    String getName();
}
