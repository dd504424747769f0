// Stand-in for the Bukkit API: the kind of click behind a PlayerInteractEvent.
package org.bukkit.event.block;

public enum Action {
    RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK
}
