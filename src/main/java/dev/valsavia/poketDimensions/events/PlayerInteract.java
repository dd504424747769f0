/*
 * Turns a right click with a tagged item into a trip to the owner's pocket dimension. It reads the
 * owner's UUID from the item's persistent data, finds or creates the world
 * "poketdimensions/pocketdimension-<uuid>", and starts a teleportToPD countdown for the clicking
 * player with this listener's LocationManager.
 */
package dev.valsavia.poketDimensions.events;

import dev.valsavia.poketDimensions.classes.teleportToPD;
import dev.valsavia.poketDimensions.loader.PoketDimensionsWorldLoader;
import dev.valsavia.poketDimensions.managers.LocationManager;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;

public class PlayerInteract implements Listener {

    private final NamespacedKey pdnbt = new NamespacedKey("lgppd", "pocketdimension");
    private final PoketDimensionsWorldLoader loader = new PoketDimensionsWorldLoader();
    private final LocationManager locman = new LocationManager();

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        ItemStack item = event.getItem();
        // An empty hand is ignored, and so is any click other than a right click.
        if (item == null || (event.getAction() != Action.RIGHT_CLICK_AIR && event.getAction() != Action.RIGHT_CLICK_BLOCK)) {
            return;
        }
        // givepd writes the owner's UUID under lgppd:pocketdimension.
        String owner = item.getItemMeta().getPersistentDataContainer().get(pdnbt, PersistentDataType.STRING);
        if (owner == null) {
            return;
        }
        // The world follows the UUID on the item, not the clicker, so a player holding someone
        // else's shard goes to that owner's dimension.
        World pocketDimensionWorld = Bukkit.getWorld("poketdimensions" + "/" + "pocketdimension" + "-" + owner);
        // Made on first use.
        if (pocketDimensionWorld == null) {
            pocketDimensionWorld = loader.createWorldInFolder("poketdimensions", "pocketdimension" + "-" + owner);
        }
        // teleportToPD is a Thread, so start() begins the countdown off the server thread and this
        // handler returns at once.
        new teleportToPD(pocketDimensionWorld, event.getPlayer(), locman).start();
    }
}
