package dev.valsavia.poketDimensions;

import dev.valsavia.poketDimensions.commands.givepd;
import dev.valsavia.poketDimensions.commands.pd;
import dev.valsavia.poketDimensions.events.PlayerInteract;
import dev.valsavia.poketDimensions.events.PlayerMove;
import dev.valsavia.poketDimensions.loader.PoketDimensionsWorldLoader;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class PoketDimensions extends JavaPlugin {

    @Override
    public void onEnable() {
        // LocationManager writes lastlocs.json here.
        getDataFolder().mkdirs();
        new PoketDimensionsWorldLoader().loadAllWorldsInFolder("poketdimensions");
        // The managers look this plug-in up when they are made, so they are made from here on.
        getCommand("givepd").setExecutor(new givepd());
        getCommand("pd").setExecutor(new pd());
        Bukkit.getPluginManager().registerEvents(new PlayerMove(), this);
        Bukkit.getPluginManager().registerEvents(new PlayerInteract(), this);
    }
}
