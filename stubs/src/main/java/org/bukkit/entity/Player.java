// Stand-in for the Bukkit API: a player; what it is sent and where it is teleported are printed.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender, OfflinePlayer {
    private final String name;
    private final UUID uuid;
    private final PlayerInventory inventory = new PlayerInventory();
    public final Set<String> permissions = new HashSet<>();
    /** Messages and titles, in the order they were sent. */
    public final List<String> received = new ArrayList<>();
    public volatile Location location;
    public volatile double health = 20;
    public boolean op;
    public Location bedSpawn;

    public Player(String name) {
        this.name = name;
        // An offline-mode server derives the UUID from the name.
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public boolean isOp() {
        return op;
    }

    public boolean hasPermission(String permission) {
        return op || permissions.contains(permission);
    }

    @Override
    public synchronized void sendMessage(String message) {
        received.add(message);
        System.out.println("[" + name + "] " + message);
    }

    /**
     * Bukkit shows a title on the client's screen; this stub ignores the times and records it as a
     * message.
     */
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        sendMessage("title: " + title + " / " + subtitle);
    }

    public World getWorld() {
        return location.getWorld();
    }

    /**
     * Returns the stored object itself, unlike Bukkit, which returns a new Location each call.
     */
    public Location getLocation() {
        return location;
    }

    public boolean teleport(Location to) {
        // As on a server, moving a player from another thread is refused.
        if (Thread.currentThread() != Bukkit.getServer().primaryThread) {
            throw new IllegalStateException("Asynchronous teleport of " + name);
        }
        location = to;
        System.out.println("[" + name + " is now at " + to + "]");
        return true;
    }

    public Location getBedSpawnLocation() {
        return bedSpawn;
    }

    public double getHealth() {
        return health;
    }

    public boolean isDead() {
        return health <= 0;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }
}
