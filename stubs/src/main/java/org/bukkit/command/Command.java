// Stand-in for the Paper server API, which cannot be had here: only what LanbeDor, the console and the tests call.
package org.bukkit.command;

public abstract class Command {

    private final String name;

    protected Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
