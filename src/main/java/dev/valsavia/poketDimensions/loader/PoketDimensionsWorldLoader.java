package dev.valsavia.poketDimensions.loader;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.WorldCreator;

/**
 * Loads and creates worlds stored under a subfolder of the server's world container, so each
 * world's name includes that folder as a prefix, e.g. "folder/world".
 */
public class PoketDimensionsWorldLoader {

    /**
     * Creates a new world in the specified folder.
     *
     * @param folderName The name of the folder where the world should be created.
     * @param worldName  The name of the new world.
     * @return The newly created World instance, or null if the creation failed.
     */
    public World createWorldInFolder(String folderName, String worldName) {
        // Construct the full path for the new world
        String worldPath = folderName + "/" + worldName;

        // Initialize a new WorldCreator with the specified world path
        WorldCreator creator = new WorldCreator(worldPath);

        // Create and return the new world
        return Bukkit.createWorld(creator);
    }

    /**
     * Loads all worlds in the specified folder.
     *
     * @param folderName The name of the folder containing the worlds.
     */
    public void loadAllWorldsInFolder(String folderName) {
        // Get the folder containing the worlds
        File folder = new File(Bukkit.getServer().getWorldContainer(), folderName);

        // Check if the folder exists and is a directory
        if (!folder.exists() || !folder.isDirectory()) {
            Bukkit.getLogger().warning("[Poketdimension] Folder '" + folderName + "' does not exist or is not a directory.");
            return;
        }

        // List all subdirectories (each representing a world)
        File[] files = folder.listFiles(File::isDirectory);
        // listFiles returns null when the folder cannot be read, which is different from an empty
        // array.
        if (files == null) {
            Bukkit.getLogger().warning("[Poketdimension] Failed to list subdirectories in '" + folderName + "'.");
            return;
        }

        // Iterate each subdirectory and load the corresponding world
        for (File worldDir : files) {
            // The same "folder/name" form as createWorldInFolder, so the world is looked up under
            // the path it was created with.
            String worldPath = folderName + "/" + worldDir.getName();
            if (Bukkit.getWorld(worldPath) == null) { // Check if world is already loaded
                WorldCreator creator = new WorldCreator(worldPath);
                World world = Bukkit.createWorld(creator);

                if (world != null) {
                    Bukkit.getLogger().info("[Poketdimension] Loaded world: " + world.getName());
                } else {
                    Bukkit.getLogger().warning("[Poketdimension] Failed to load world: " + worldDir.getName());
                }
            } else {
                Bukkit.getLogger().info("[Poketdimension] World already loaded: " + worldDir.getName());
            }
        }
    }
}
