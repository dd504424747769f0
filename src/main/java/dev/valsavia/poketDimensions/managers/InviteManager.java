/*
 * Keeps at most one pending pocket-dimension invite per invited player and teleports that player
 * to the inviter's world when they accept. sendInvite checks that the inviter has a loaded world
 * named from their UUID and is standing in it. It then stores the invite and schedules its expiry.
 * acceptInvite reads the same map, saves the player's return point through LocationManager, and
 * then teleports them. The map is shared by both methods and the delayed expiry task.
 */
package dev.valsavia.poketDimensions.managers;

import dev.valsavia.poketDimensions.classes.InviteRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;

public class InviteManager {

    public Logger logger = Bukkit.getLogger();

    private final Plugin plugin = Bukkit.getPluginManager().getPlugin("PoketDimensions");

    /**
     * Keyed by the invited player's UUID, so a new invite to the same player replaces the old one
     * through put.
     */
    private final Map<UUID, InviteRequest> invites = new HashMap<>();

    LocationManager locman = new LocationManager();
    public void sendInvite(Player playerFrom, Player playerTo) {
        // World names take the form "poketdimensions/pocketdimension-" followed by the owner's
        // UUID, the same form acceptInvite builds from the inviter.
        if (Bukkit.getWorld("poketdimensions" + "/"+ "pocketdimension" + "-" + playerFrom.getUniqueId().toString()) == null) {
            playerFrom.sendMessage("You don't have a pocket dimension!");
            return; // Exit the method if the player doesn't have a pocket dimension
        }
        World pocketDimensionWorld = Bukkit.getWorld("poketdimensions" + "/"+ "pocketdimension" + "-" + playerFrom.getUniqueId().toString());
        // The inviter must be standing in their own pocket world, not merely own one.
        if (playerFrom.getWorld() != pocketDimensionWorld) {
            playerFrom.sendMessage("You're not in your pocket dimension!");
            return; // Exit the method if the player is not in their pocket dimension
        }
        // If player tries to send an invite to themseles
        if (playerFrom.getUniqueId().equals(playerTo.getUniqueId())) {
            playerFrom.sendMessage(ChatColor.RED + "You can't send invites to yourself!");
            return;
        }

        // Put the invite request into the invites map
        InviteRequest invite = new InviteRequest(playerFrom, playerTo);
        // Any earlier pending invite to playerTo is overwritten here, and its expiry task then
        // finds nothing to remove.
        invites.put(playerTo.getUniqueId(), invite);

        playerFrom.sendMessage(ChatColor.GREEN + "Invited " + playerTo.getName() + " Successfully!");
        playerTo.sendMessage("You have been invited to " + playerFrom.getName() + "'s Pocket Dimension!\n" +
                "Use: /pd acceptinv \n" +
                " To accept it. This expires in 120 seconds(2 Minutes).");

        // Runs once after 2400 ticks, which is 20 ticks a second times 120 seconds, matching the
        // expiry promised in the message.
        new BukkitRunnable() {
            @Override
            public void run() {
                // The messages are sent only if this invite was still present, so an invite already
                // accepted, removed or replaced by a newer one expires silently.
                if (invites.remove(playerTo.getUniqueId(), invite)) {
                    playerFrom.sendMessage(ChatColor.RED + "Invite to " + playerTo.getName() + " has expired.");
                    playerTo.sendMessage(ChatColor.RED + "Your invite from " + playerFrom.getName() + " has expired.");
                }
            }
        }.runTaskLater(plugin, 20L * 120); // 2 minutes
    }

    public void acceptInvite(Player playerTo) {
        // Only the newest invite for this player can be accepted.
        InviteRequest invite = invites.get(playerTo.getUniqueId());
        logger.info("Invites: " + invites.toString());
        if (invite == null) {
            playerTo.sendMessage(ChatColor.RED + "No invites.");
        } else {
            // The world is looked up again because it may have been unloaded after the invite was
            // sent.
            String worldName = "poketdimensions" + "/"+ "pocketdimension" + "-" + invite.getFrom().getUniqueId().toString();
            World pocketDimensionWorld = Bukkit.getWorld(worldName);
            if (pocketDimensionWorld == null) {
                playerTo.sendMessage("Hmm, we can't find that pocket dimension. Ask for another invite?");
                logger.warning("World not found: " + worldName);
            } else {
                playerTo.sendMessage("Going to " + invite.getFrom().getName() + "'s Pocket Dimension!");
                // Saved with false so the return point goes under the plain UUID key, which
                // kicking later reads back.
                locman.saveLastLocation(playerTo, false);
                playerTo.teleport(pocketDimensionWorld.getSpawnLocation());
                // Removal happens only after a teleport, so an invite to a missing world stays
                // until its expiry task clears it.
                invites.remove(playerTo.getUniqueId());
            }
        }
    }

}
