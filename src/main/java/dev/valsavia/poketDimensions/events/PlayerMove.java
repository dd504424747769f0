/*
 * Rescues players who fall to Y -80 or below in any world whose name contains "poketdimension". It
 * scans the player's own X/Z column upward from Y 200 for the lowest spot with a solid block below
 * and air at feet and head, then teleports them there, centred on the block and keeping their view
 * direction. If no spot is found, it sets a stone block at (0, 200, 0) and teleports them onto it.
 */
package dev.valsavia.poketDimensions.events;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class PlayerMove implements Listener {

    /**
     * Start height of the upward scan and Y of the fallback stone block.
     */
    private static final int TARGET_Y = 200;
    private static final int MIN_Y = -64;
    private static final int MAX_Y_OFFSET = 384;


    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        final Player player = event.getPlayer();
        final Location loc = player.getLocation();
        final World world = loc.getWorld();

        // Moves in every other world, or with no world, are ignored before any block lookups.
        if (world == null || !world.getName().contains("poketdimension")) {
            return;
        }

        // Only search if player fell to -80 or below
        if (loc.getBlockY() > -80) return;

        final int x = loc.getBlockX();
        final int z = loc.getBlockZ();

        // Compute the Y scan range from start Y to maxY (within bounds)
        int startY = Math.max(TARGET_Y, MIN_Y);
        // Keeps the head block inside the world: with a max height of 320, maxY is min(318, 200 +
        // 384) = 318, so the highest head block checked is 319.
        int maxY = Math.min(world.getMaxHeight() - 2, startY + MAX_Y_OFFSET);

        Location teleportLocation = null;
        boolean foundSpot = false;

        // Scanning upward and breaking on the first match picks the lowest safe spot at or above Y
        // 200.
        for (int y = startY; y <= maxY; y++) {
            // Get blocks: the one below player feet, the block at feet, and the block above feet
            Block below = world.getBlockAt(x, y - 1, z);
            Block feet = world.getBlockAt(x, y, z);
            Block head = world.getBlockAt(x, y + 1, z);

            if (feet.getType() == Material.AIR
                    && head.getType() == Material.AIR
                    && below.getType().isSolid()) {
                // Found safe floor
                teleportLocation = new Location(world, x + 0.5, y, z + 0.5, loc.getYaw(), loc.getPitch());
                foundSpot = true;
                break;
            }
        }

        if (foundSpot) {
            player.sendMessage("You fell out of your PoketDimension, teleporting you to a safe spot!");
        } else {
            // Fallback: place a stone block at (0, TARGET_Y, 0) and teleport onto it
            int safeX = 0;
            int safeY = TARGET_Y;
            int safeZ = 0;

            Block stoneBlock = world.getBlockAt(safeX, safeY, safeZ);
            // Whatever block was at that position is replaced with stone.
            stoneBlock.setType(Material.STONE);

            // One block above the stone, so the player stands on top of it.
            teleportLocation = new Location(world, safeX + 0.5, safeY + 1, safeZ + 0.5, loc.getYaw(), loc.getPitch());
            player.sendMessage("No safe spot found at your location. Teleporting you onto a stone block at (" + safeX + ", " + safeY + ", " + safeZ + ")! You can Jump down without getting Damage.");
        }

        // After this teleport the player is well above -80, so their following moves return early
        // at the height check.
        player.teleport(teleportLocation);
    }
}
