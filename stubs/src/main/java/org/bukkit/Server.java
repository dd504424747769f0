// Stand-in for the Bukkit API: the server's state, held in memory; its folder holds the worlds.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public class Server {
    private final File worldContainer;
    /** Loaded worlds in load order; the first is the main world. */
    public final Map<String, World> worlds = new LinkedHashMap<>();
    public final List<Player> players = new ArrayList<>();
    public final PluginManager pluginManager = new PluginManager();
    public final Map<String, PluginCommand> commands = new HashMap<>();
    /** Scheduled tasks and the tick they are due at. */
    public final Map<Runnable, Long> tasks = new LinkedHashMap<>();
    public long currentTick;
    /** The thread that started the server; it handles the console and runs the ticks. */
    public final Thread primaryThread = Thread.currentThread();

    public Server(File worldContainer) {
        this.worldContainer = worldContainer;
    }

    public File getWorldContainer() {
        return worldContainer;
    }
}
