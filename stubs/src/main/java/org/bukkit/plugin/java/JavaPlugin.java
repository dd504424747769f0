// Stand-in for the Bukkit API: the base of a plug-in's main class; the server sets its data folder.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    public File dataFolder;

    @Override
    public File getDataFolder() {
        return dataFolder;
    }

    public PluginCommand getCommand(String name) {
        return Bukkit.getServer().commands.get(name);
    }

    public void onEnable() {
    }
}
