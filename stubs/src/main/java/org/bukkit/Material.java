// Stand-in for the Bukkit API: the materials the plug-in uses.
package org.bukkit;

public enum Material {
    AIR, STONE, ECHO_SHARD;

    public boolean isSolid() {
        return this == STONE;
    }
}
