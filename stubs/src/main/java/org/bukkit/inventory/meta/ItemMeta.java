// Stand-in for the Bukkit API: an item's display name and persistent data.
package org.bukkit.inventory.meta;

import org.bukkit.persistence.PersistentDataContainer;

public class ItemMeta {
    private final PersistentDataContainer data = new PersistentDataContainer();
    private String displayName;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public PersistentDataContainer getPersistentDataContainer() {
        return data;
    }
}
