/*
 * Gives a pocket-dimension item to the player named in the first argument: an echo shard whose
 * display name shows that player's name and whose persistent data holds their UUID as a string
 * under the "lgppd:pocketdimension" key. Player senders need operator status, while other senders
 * such as the console skip that check.
 */
package dev.valsavia.poketDimensions.commands;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class givepd implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if(sender instanceof Player) {
            if(!sender.isOp()) {
                sender.sendMessage("You do not have permission to execute this command.");
                return true;
            }
        }
        // With no argument the command ends silently, and returning true keeps Bukkit from
        // printing the usage text.
        if(args.length == 0 || args[0] == null) {
            return true;
        }
        ItemStack PDitem = new ItemStack(Material.ECHO_SHARD);
        ItemMeta PDitemmeta = PDitem.getItemMeta();
        NamespacedKey pdnbt = new NamespacedKey("lgppd", "pocketdimension");
        if(Bukkit.getOnlinePlayers().contains(args[0])) {
            Player onlinePlayer = Bukkit.getPlayer(args[0]);
            PDitemmeta.setDisplayName(ChatColor.LIGHT_PURPLE + onlinePlayer.getName() + "'s Pocket Dimension");
            PDitemmeta.getPersistentDataContainer().set(pdnbt, PersistentDataType.STRING, onlinePlayer.getUniqueId().toString());
        } else {
            // The UUID taken from this lookup is what the item stores, so the item is tied to the
            // account and not just the name.
            OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(args[0]);
            PDitemmeta.setDisplayName(ChatColor.LIGHT_PURPLE + offlinePlayer.getName() + "'s Pocket Dimension");
            PDitemmeta.getPersistentDataContainer().set(pdnbt, PersistentDataType.STRING, offlinePlayer.getUniqueId().toString());
        }

        // The item is built either way, but it is only handed out when the name resolves to an
        // online player.
        Player player = Bukkit.getPlayer(args[0]);
        if(player == null) {
            sender.sendMessage(ChatColor.RED + args[0] + " is not online.");
            return true;
        }
        // getItemMeta hands back a copy, so the name and data only reach the item once the meta is
        // set back on it.
        PDitem.setItemMeta(PDitemmeta);
        player.getInventory().addItem(PDitem);
        return true;
    }
}
