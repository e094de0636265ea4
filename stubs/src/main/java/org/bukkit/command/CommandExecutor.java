// Stand-in for the Paper server API, which cannot be had here: only what LanbeDor, the console and the tests call.
package org.bukkit.command;

public interface CommandExecutor {

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
