// Stand-in for the Bukkit API: a world whose blocks are kept in memory, AIR where none was set.
package org.bukkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
    private final String name;
    private final Map<List<Integer>, Material> blocks = new HashMap<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Location getSpawnLocation() {
        return new Location(this, 0, 64, 0);
    }

    public int getMaxHeight() {
        return 320;
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(blocks, List.of(x, y, z));
    }

    @Override
    public String toString() {
        return "World{name=" + name + "}";
    }
}
