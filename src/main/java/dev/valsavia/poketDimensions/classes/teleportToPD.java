package dev.valsavia.poketDimensions.classes;

import dev.valsavia.poketDimensions.managers.LocationManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Runs on its own thread so the one-second sleeps in the countdown do not block the server tick;
 * the teleport is handed back to the server's main thread.
 */
public class teleportToPD extends Thread {
    private World playerpd;
    private Player p;
    private LocationManager locman;
    private final Plugin plugin = Bukkit.getPluginManager().getPlugin("PoketDimensions");

    public teleportToPD(World playerpd, Player p, LocationManager locman) {
        this.playerpd = playerpd;
        this.p = p;
        this.locman = locman;
    }

    @Override
    public void run() {
        double currentHealth = p.getHealth();

        // Countdown from 3 to 1
        for (int i = 3; i > 0; i--) {
            // Each title stays 40 ticks (2 s), longer than the 1 s step, so it does not blink out
            // before the next number replaces it.
            p.sendTitle("Sending you to you PD", "In " + i + " second" + (i == 1 ? "" : "s"), 0, 40, 0);

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // An interrupt ends the thread with an unchecked exception, so no teleport
                // happens.
                throw new RuntimeException(e);
            }
            // Checked after each second, the last one too. Only a drop below the health at start,
            // or death, cancels; healing during the countdown does not.
            if (p.getHealth() < currentHealth || p.isDead()) {
                // Player was hit or died, cancel teleportation
                p.sendTitle("Teleport Cancelled", "", 0, 2, 0);
                return;
            }
            Bukkit.getLogger().info("test");
        }
        new BukkitRunnable() {
            @Override
            public void run() {
                p.sendTitle("", "", 0, 2, 0);

                // Stored while the player still stands at the departure point; the reads below use the
                // true flag instead.
                locman.saveLastLocation(p, false);

                p.sendMessage(ChatColor.GREEN + "Sending you to your Pocket Dimension!");

                Location lastPDLocation = locman.getLastLocation(p, true);
                float yaw = locman.getLastLocationYaw(p, true);
                float pitch = locman.getLastLocationPitch(p, true);
                // Null means no stored pocket-dimension location, so the world spawn is used.
                if (lastPDLocation != null) {
                    lastPDLocation.setYaw(yaw);
                    lastPDLocation.setPitch(pitch);
                    p.teleport(lastPDLocation);
                } else {
                    p.teleport(playerpd.getSpawnLocation());
                }
            }
        }.runTask(plugin);
    }
}
