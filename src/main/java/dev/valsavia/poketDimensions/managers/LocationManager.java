/*
 * Stores player positions in lastlocs.json in the plugin's data folder as one JSON object. Keys
 * are player UUIDs, with a "_pd" suffix for pocket-dimension positions. Each entry holds the world
 * name, x, y and z, plus yaw as "h" and pitch as "v". saveLastLocation reads the whole file, adds
 * or replaces one entry, and writes it all back. Each getter reparses the file for a single value,
 * so restoring a full position takes getLastLocation plus getLastLocationYaw and
 * getLastLocationPitch, three reads in total.
 */
package dev.valsavia.poketDimensions.managers;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class LocationManager {
    public Logger logger = Bukkit.getLogger();
    private final Plugin plugin = Bukkit.getPluginManager().getPlugin("PoketDimensions");

    /**
     * The flag picks the key: for a player with UUID u, true writes "u_pd" and false writes "u".
     * Both kinds of entry can sit side by side.
     */
    public void saveLastLocation(Player player, boolean isPocketDimension) {
        File file = new File(plugin.getDataFolder(), "lastlocs.json");
        // If the file cannot be read or parsed, nothing is saved, so the other players' entries
        // are not overwritten.
        JSONObject locations = new JSONObject();

        // A missing file is not an error; the empty object is used and the file is created on
        // write.
        if (file.exists()) {
            try (FileReader reader = new FileReader(file)) {
                JSONParser parser = new JSONParser();
                locations = (JSONObject) parser.parse(reader);
            } catch (ParseException | IOException e) {
                logger.severe("An error occurred while reading lastlocs.json: " + e.getMessage());
                return;
            }
        }

        JSONObject location = new JSONObject();
        location.put("world", player.getWorld().getName());
        location.put("x", player.getLocation().getX());
        location.put("y", player.getLocation().getY());
        location.put("z", player.getLocation().getZ());
        // Yaw and pitch are stored under "h" and "v", the keys the two angle getters read back.
        location.put("h", player.getLocation().getYaw());
        location.put("v", player.getLocation().getPitch());
        if (isPocketDimension) {
            locations.put(player.getUniqueId().toString() + "_pd", location);
        } else {

            // With the flag false, an entry is written only when the world's string form lacks
            // "pocketdimension". Otherwise the file is rewritten with its previous contents
            // unchanged.
            if (!player.getLocation().getWorld().toString().contains("pocketdimension")) {
                locations.put(player.getUniqueId().toString(), location);
            }
        }

        // FileWriter truncates the file, so the whole object read above must be written back each
        // time.
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(locations.toJSONString());
        } catch (IOException e) {
            logger.severe("An error occurred while writing to lastlocs.json: " + e.getMessage());
        }
    }

    /**
     * The returned Location carries no yaw or pitch. It is null when the file is missing, the key
     * has no entry, or reading or parsing fails.
     */
    public Location getLastLocation(Player player, boolean isPocketDimension) {
        File file = new File(plugin.getDataFolder(), "lastlocs.json");
        if (!file.exists()) {
            return null;
        }

        try (FileReader reader = new FileReader(file)) {
            JSONParser parser = new JSONParser();
            JSONObject locations = (JSONObject) parser.parse(reader);

            String playerKey = player.getUniqueId().toString() + (isPocketDimension ? "_pd" : "");
            JSONObject location = (JSONObject) locations.get(playerKey);

            if (location != null) {
                // If no world with the saved name is loaded, null is returned, as for no entry.
                World world = Bukkit.getWorld((String) location.get("world"));
                // Coordinates are cast to Double because json-simple reads numbers written with a
                // decimal point, as toJSONString wrote these doubles, back as Double.
                double x = (Double) location.get("x");
                double y = (Double) location.get("y");
                double z = (Double) location.get("z");

                return world == null ? null : new Location(world, x, y, z);
            }
        } catch (ParseException | IOException e) {
            logger.severe("An error occurred while reading lastlocs.json: " + e.getMessage());
        }

        return null;
    }

    /**
     * Returns 0.0F when there is no file, no entry or a read failure, so a caller cannot tell a
     * stored zero pitch from no entry.
     */
    public float getLastLocationPitch(Player player, boolean isPocketDimension) {
        File file = new File(plugin.getDataFolder(), "lastlocs.json");
        if (!file.exists()) {
            return 0.0F;
        }

        try (FileReader reader = new FileReader(file)) {
            JSONParser parser = new JSONParser();
            JSONObject locations = (JSONObject) parser.parse(reader);

            String playerKey = player.getUniqueId().toString() + (isPocketDimension ? "_pd" : "");
            JSONObject location = (JSONObject) locations.get(playerKey);

            if (location != null) {
                // The pitch was stored as a float but is parsed back as a Double, hence the
                // narrowing through floatValue.
                Double pitch = (Double) location.get("v");
                return pitch.floatValue();
            }
        } catch (ParseException | IOException e) {
            logger.severe("An error occurred while reading lastlocs.json: " + e.getMessage());
        }

        return 0.0F;
    }

    /**
     * Works like getLastLocationPitch but reads the yaw under key "h", again falling back to 0.0F.
     */
    public float getLastLocationYaw(Player player, boolean isPocketDimension) {
        File file = new File(plugin.getDataFolder(), "lastlocs.json");
        if (!file.exists()) {
            return 0.0F;
        }

        try (FileReader reader = new FileReader(file)) {
            JSONParser parser = new JSONParser();
            JSONObject locations = (JSONObject) parser.parse(reader);

            String playerKey = player.getUniqueId().toString() + (isPocketDimension ? "_pd" : "");
            JSONObject location = (JSONObject) locations.get(playerKey);

            if (location != null) {
                Double yaw = (Double) location.get("h");
                return yaw.floatValue();
            }
        } catch (ParseException | IOException e) {
            logger.severe("An error occurred while reading lastlocs.json: " + e.getMessage());
        }

        return 0.0F;
    }
}
