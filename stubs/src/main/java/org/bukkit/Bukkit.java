// Stand-in for the Bukkit API: static access to the one running stand-in server.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
    private static Server server;

    public static void setServer(Server newServer) {
        server = newServer;
    }

    public static Server getServer() {
        return server;
    }

    public static Logger getLogger() {
        return Logger.getLogger("Minecraft");
    }

    public static PluginManager getPluginManager() {
        return server.pluginManager;
    }

    public static List<World> getWorlds() {
        return new ArrayList<>(server.worlds.values());
    }

    public static World getWorld(String name) {
        return server.worlds.get(name);
    }

    /** Returns the loaded world of that name, else makes it and its folder in the world container. */
    public static World createWorld(WorldCreator creator) {
        return server.worlds.computeIfAbsent(creator.name(), name -> {
            new File(server.getWorldContainer(), name).mkdirs();
            return new World(name);
        });
    }

    public static Collection<Player> getOnlinePlayers() {
        return server.players;
    }

    public static Player getPlayer(String name) {
        return server.players.stream().filter(p -> p.getName().equals(name)).findFirst().orElse(null);
    }

    /** The online player of that name, else an offline one whose UUID is derived from the name. */
    public static OfflinePlayer getOfflinePlayer(String name) {
        Player online = getPlayer(name);
        return online != null ? online : new Player(name);
    }
}
