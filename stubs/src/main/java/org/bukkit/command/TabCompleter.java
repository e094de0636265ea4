// Stand-in for the Paper server API, which cannot be had here: only what LanbeDor, the console and the tests call.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {

    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
