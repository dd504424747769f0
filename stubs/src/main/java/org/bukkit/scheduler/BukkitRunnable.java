// Stand-in for the Bukkit API: a task that the server runs on its main thread once its delay in ticks has passed.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    public void runTask(Plugin plugin) {
        runTaskLater(plugin, 1);
    }

    public void runTaskLater(Plugin plugin, long delay) {
        Server server = Bukkit.getServer();
        synchronized (server.tasks) {
            server.tasks.put(this, server.currentTick + delay);
        }
    }
}
