package dev.valsavia.poketDimensions.managers;

import dev.valsavia.poketDimensions.classes.InviteRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * Removes other players from the caller's own pocket dimension and sends them back to a saved or
 * default location.
 */
public class PoketDimensionManager {
    private static final int WORLD_BORDER_SIZE = 10000;
    public Logger logger = Bukkit.getLogger();
    private final Plugin plugin = Bukkit.getPluginManager().getPlugin("PocketDimensions");
    private final Map<UUID, InviteRequest> invites = new HashMap<>();
    LocationManager locman = new LocationManager();

    // Kick method
    public void kick(Player playerFrom, Player playerTo) {
        // If the player doesn't have a pocket dimension
        if (Bukkit.getWorld("poketdimensions" + "/"+ "pocketdimension" + "-" + playerFrom.getUniqueId().toString()) == null) {
            playerFrom.sendMessage(ChatColor.RED + "You don't have a pocket dimension!");
        } else {
            World pocketDimensionWorld = Bukkit.getWorld("poketdimensions" + "/"+ "pocketdimension" + "-" + playerFrom.getUniqueId().toString());
            // The kick goes ahead only when the target is in the caller's pocket dimension and the
            // caller is standing in that same world.
            if (playerTo.getWorld() != pocketDimensionWorld || playerFrom.getWorld() != playerTo.getWorld()) {
                // If playerTo is not in playerFrom's pocket dimension, or playerFrom and playerTo are not in the same world
                playerFrom.sendMessage(ChatColor.RED + "Player is not in your pocket dimension.");
            } else if (!playerTo.hasPermission("pocketdimensions.commands.player.pd.kick.bypass") && !playerTo.isOp()) {
                // If playerTo doesnt have permission to bypass.
                Location lastLocation = locman.getLastLocation(playerTo, false);
                // The fallback order is the saved non-pocket location, then the bed spawn, then
                // the spawn of the server's main world.
                if (lastLocation != null) {
                    // Teleport to last location
                    playerTo.teleport(lastLocation);
                } else if (playerTo.getBedSpawnLocation() != null) {
                    // Teleport to bed spawn if lastLocation is null
                    playerTo.teleport(playerTo.getBedSpawnLocation());
                } else
                    // If all else fails, teleport to world spawn
                    playerTo.teleport(Bukkit.getWorlds().get(0).getSpawnLocation()); // The first world is the main one.
                // This is reported after whichever teleport branch ran.
                playerFrom.sendMessage(ChatColor.GREEN + "Kicked Successfully!");
            } else {
                playerFrom.sendMessage(ChatColor.RED + "Unable to kick this player!");
            }
        }
    }

}
