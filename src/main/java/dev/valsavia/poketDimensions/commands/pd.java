/*
 * Runs the /pd subcommands for players. acceptinv and invite go to InviteManager, kick goes to
 * PoketDimensionManager, and leave is handled here with LocationManager. Each executor instance
 * holds its own managers, so pending invites live only as long as this command object. A missing
 * or unknown subcommand, or invite or kick without a name, returns false so the server shows the
 * usage.
 */
package dev.valsavia.poketDimensions.commands;

import dev.valsavia.poketDimensions.managers.InviteManager;
import dev.valsavia.poketDimensions.managers.LocationManager;
import dev.valsavia.poketDimensions.managers.PoketDimensionManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class pd implements CommandExecutor {

    // One for the command's life, so an invite waits here until it is accepted or expires.
    private final InviteManager invman = new InviteManager();
    /**
     * kick works through pdman; leave uses locman both to save the spot inside your own dimension
     * and to read back the spot to return to.
     */
    private final PoketDimensionManager pdman = new PoketDimensionManager();
    private final LocationManager locman = new LocationManager();

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The console gets a message and true, so no usage text is added after it.
        if(!(sender instanceof Player)) {
            sender.sendMessage("Only players can use this command.");
            return true;
        }
        Player player = (Player) sender;
        // Returning false shows the usage from plugin.yml.
        if(args.length == 0) {
            return false;
        }
        switch (args[0]) {
            case "acceptinv":
                invman.acceptInvite(player);
                return true;
            case "leave":
                leave(player);
                return true;
            case "invite":
            // invite and kick share the name lookup. A name that finds no online player is
            // reported and still returns true.
            case "kick":
                if(args.length < 2) {
                    return false;
                }
                Player target = Bukkit.getPlayer(args[1]);
                if(target == null) {
                    player.sendMessage(ChatColor.RED + args[1] + " is not online.");
                } else if(args[0].equals("invite")) {
                    invman.sendInvite(player, target);
                } else {
                    pdman.kick(player, target);
                }
                return true;
            default:
                return false;
        }
    }

    private void leave(Player player) {
        World world = player.getWorld();
        // Any world whose name contains "poketdimension" counts. Pocket-dimension worlds are named
        // "poketdimensions/pocketdimension-<uuid>", so a visitor in someone else's dimension
        // passes this check too.
        if(!world.getName().contains("poketdimension")) {
            player.sendMessage(ChatColor.RED + "You're not in a pocket dimension!");
            return;
        }
        // The spot in your own pocket dimension goes under the "_pd" key, where teleportToPD reads it.
        if(world.getName().equals("poketdimensions" + "/"+ "pocketdimension" + "-" + player.getUniqueId().toString())) {
            locman.saveLastLocation(player, true);
        }
        // The same fallbacks as kick: the saved location, the bed spawn, the main world's spawn.
        Location back = locman.getLastLocation(player, false);
        if(back != null) {
            // The saved yaw and pitch are read separately and set on the location before the
            // teleport, so the player faces as they did when the spot was saved.
            back.setYaw(locman.getLastLocationYaw(player, false));
            back.setPitch(locman.getLastLocationPitch(player, false));
        } else if(player.getBedSpawnLocation() != null) {
            back = player.getBedSpawnLocation();
        } else {
            // The first loaded world is taken as the main world.
            back = Bukkit.getWorlds().get(0).getSpawnLocation();
        }
        player.teleport(back);
    }
}
