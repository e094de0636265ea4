// Stand-in for the Paper server API, which cannot be had here.
package org.bukkit;

import java.util.Objects;

public class Location {

    private final World world;
    private double x;
    private double y;
    private double z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    /** Moves this location and returns it. */
    public Location add(double x, double y, double z) {
        this.x += x;
        this.y += y;
        this.z += z;
        return this;
    }

    @Override
    public Location clone() {
        return new Location(world, x, y, z);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Location location && location.world == world
            && location.x == x && location.y == y && location.z == z;
    }

    @Override
    public int hashCode() {
        // The world is left out of the hash, unlike Bukkit's Location, whose hash also covers
        // world, yaw and pitch.
        return Objects.hash(x, y, z);
    }

    @Override
    public String toString() {
        return world.getName() + " " + x + "," + y + "," + z;
    }
}
