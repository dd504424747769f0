// Stand-in for the Bukkit API: a player's items; the first is in the main hand.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlayerInventory {
    public final List<ItemStack> items = new ArrayList<>();

    /** Returns the items that did not fit: none, as this inventory has no limit. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... added) {
        items.addAll(List.of(added));
        return new HashMap<>();
    }

    public ItemStack getItemInMainHand() {
        return items.isEmpty() ? null : items.get(0);
    }
}
