/*
 * Drives the plug-in end to end through StandInServer. Each test starts a fresh server in a
 * temporary folder with alice and bob joined, then issues console and player lines, ticks and
 * waits. It checks messages, positions, items, worlds and lastlocs.json. enter gives a player
 * their shard and uses it, joins every teleportToPD countdown thread, then lets one tick run so
 * the teleport happens on the primary thread. Messages are matched by substring against everything
 * a player has received, so a check passes if any earlier message held the text.
 */
package dev.valsavia.poketDimensions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.valsavia.poketDimensions.classes.teleportToPD;

import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Starts the stand-in server with the plug-in and acts as players and the console do. */
class PoketDimensionsTest {
    /**
     * A new folder for each test holds the server's worlds and the plug-in's data folder.
     */
    @TempDir
    File dir;
    StandInServer server;

    @BeforeEach
    void start() throws Exception {
        server = new StandInServer(dir);
        // Every test begins with alice and bob online.
        run("join alice", "join bob");
    }

    /**
     * Lines are handled one after another, each finishing before the next starts.
     */
    void run(String... lines) throws Exception {
        for (String line : lines) {
            server.handle(line);
        }
    }

    Player player(String name) {
        return Bukkit.getPlayer(name);
    }

    /**
     * Uses the same name that PlayerInteract builds; the result is null until the player has
     * entered once.
     */
    World pocketDimensionOf(String name) {
        return Bukkit.getWorld("poketdimensions/pocketdimension-" + player(name).getUniqueId());
    }

    boolean got(String name, String text) {
        return player(name).received.stream().anyMatch(message -> message.contains(text));
    }

    /** Uses the item from /givepd, waits for teleportToPD's countdown and lets the tick pass that teleports. */
    void enter(String name) throws Exception {
        run("/givepd " + name, name + " use");
        waitForCountdowns();
        run("tick 1");
    }

    /**
     * Joins only threads alive when getAllStackTraces takes its snapshot; a countdown started
     * after that is not waited for.
     */
    static void waitForCountdowns() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof teleportToPD) {
                thread.join();
            }
        }
    }

    /** An entry of lastlocs.json. */
    JSONObject saved(String key) throws Exception {
        // Reads the file again on every call; the top-level keys are player UUID strings.
        try (FileReader reader = new FileReader(new File(dir, "plugins/PoketDimensions/lastlocs.json"))) {
            return (JSONObject) ((JSONObject) new JSONParser().parse(reader)).get(key);
        }
    }

    /**
     * Compares the world and exact coordinates, not yaw or pitch.
     */
    void assertAt(String name, World world, double x, double y, double z) {
        Location at = player(name).getLocation();
        assertEquals(world, at.getWorld());
        assertEquals(x, at.getX());
        assertEquals(y, at.getY());
        assertEquals(z, at.getZ());
    }

    @Test
    void startMakesDataFolderAndLoadsWorldFoldersLeftByAnEarlierStart() throws Exception {
        // A folder made before the restart stands for a dimension left by an earlier run, which
        // the new start must load.
        new File(dir, "poketdimensions/pocketdimension-earlier").mkdirs();
        server = new StandInServer(dir);
        assertTrue(new File(dir, "plugins/PoketDimensions").isDirectory());
        assertTrue(Bukkit.getWorld("poketdimensions/pocketdimension-earlier") != null);
    }

    @Test
    void givepdGivesTaggedShardAndRefusesNonOps() throws Exception {
        // In order: bob is refused as a non-op, the console gives alice a shard, bob is made op,
        // and then he names carol, who is offline.
        run("bob /givepd bob", "/givepd alice", "op bob", "bob /givepd carol");
        assertTrue(got("bob", "You do not have permission") && got("bob", "carol is not online."));
        assertTrue(player("bob").getInventory().items.isEmpty());
        ItemStack item = player("alice").getInventory().getItemInMainHand();
        assertEquals(Material.ECHO_SHARD, item.getType());
        assertEquals("\u00a7dalice's Pocket Dimension", item.getItemMeta().getDisplayName());
        assertEquals(player("alice").getUniqueId().toString(), item.getItemMeta().getPersistentDataContainer()
                .get(new NamespacedKey("lgppd", "pocketdimension"), PersistentDataType.STRING));
    }

    @Test
    void itemCountsDownSavesReturnPointAndEntersPocketDimension() throws Exception {
        // This becomes alice's return point, saved when she enters.
        run("alice move 5 70 5");
        enter("alice");
        assertTrue(got("alice", "In 3 seconds") && got("alice", "In 1 second"));
        // A new dimension is entered at its spawn, 0 64 0.
        assertAt("alice", pocketDimensionOf("alice"), 0, 64, 0);
        // JSON numbers parse as Double, hence 5.0.
        assertEquals(5.0, saved(player("alice").getUniqueId().toString()).get("x"));
        // A file that cannot be parsed is left as it is, not replaced by one entry.
        File lastlocs = new File(dir, "plugins/PoketDimensions/lastlocs.json");
        // Cut-off JSON that cannot be parsed.
        Files.writeString(lastlocs.toPath(), "{\"kept\":");
        enter("bob");
        assertEquals("{\"kept\":", Files.readString(lastlocs.toPath()));
    }

    @Test
    void hitDuringCountdownCancelsTeleport() throws Exception {
        run("/givepd alice", "/givepd bob", "alice use", "bob use");
        // Alice is hit half a second into her countdown.
        Thread.sleep(500);
        run("alice damage 2");
        // In the last second.
        Thread.sleep(2000);
        // About 2.5 seconds in, bob is hit inside the countdown's last second.
        run("bob damage 2");
        waitForCountdowns();
        run("tick 1");
        assertTrue(got("alice", "Teleport Cancelled") && got("bob", "Teleport Cancelled"));
        assertEquals("world", player("alice").getWorld().getName());
        assertEquals("world", player("bob").getWorld().getName());
    }

    @Test
    void inviteTellsBothAndExpiresAfter2400Ticks() throws Exception {
        enter("alice");
        // 2399 ticks is one short of expiry, so no expiry message yet.
        run("alice /pd invite bob", "tick 2399");
        assertTrue(got("alice", "Invited bob Successfully!") && got("bob", "You have been invited to alice's"));
        assertFalse(got("bob", "expired"));
        // The one tick reaches 2400 and the invite expires, so the accept that follows finds
        // nothing.
        run("tick 1", "bob /pd acceptinv");
        assertTrue(got("alice", "Invite to bob has expired.") && got("bob", "Your invite from alice has expired."));
        assertTrue(got("bob", "No invites."));
    }

    @Test
    void inviteRefusedWithoutOwnPocketDimensionOrToYourself() throws Exception {
        // Bob has never entered, so he has no pocket dimension.
        run("bob /pd invite alice");
        assertTrue(got("bob", "You don't have a pocket dimension!"));
        enter("alice");
        // After leaving, alice is outside her dimension, so the last invite is refused.
        run("alice /pd invite alice", "alice /pd invite carol", "alice /pd leave", "alice /pd invite bob");
        assertTrue(got("alice", "You can't send invites to yourself!") && got("alice", "carol is not online."));
        assertTrue(got("alice", "You're not in your pocket dimension!"));
        assertFalse(got("bob", "You have been invited"));
    }

    @Test
    void acceptSavesReturnPointAndGoesToInvitersSpawnOnce() throws Exception {
        enter("alice");
        // Bob's return point is 7 65 7, saved when he accepts.
        run("bob move 7 65 7", "alice /pd invite bob", "bob /pd acceptinv");
        assertAt("bob", pocketDimensionOf("alice"), 0, 64, 0);
        assertEquals(7.0, saved(player("bob").getUniqueId().toString()).get("x"));
        // Once accepted, the invite is gone, so its expiry time passes silently.
        run("tick 2400");
        assertFalse(got("bob", "expired"));
    }

    @Test
    void kickSendsVisitorToSavedSpotAndSparesOthers() throws Exception {
        enter("alice");
        run("bob move 7 65 7", "alice /pd invite bob", "bob /pd acceptinv", "alice /pd kick bob");
        assertAt("bob", Bukkit.getWorld("world"), 7, 65, 7);
        assertTrue(got("alice", "Kicked Successfully!"));
        // Bob is already out, so a second kick is refused.
        run("alice /pd kick bob");
        assertTrue(got("alice", "Player is not in your pocket dimension."));
        // An op visitor cannot be kicked.
        run("op bob", "alice /pd invite bob", "bob /pd acceptinv", "alice /pd kick bob");
        assertTrue(got("alice", "Unable to kick this player!"));
        assertEquals(pocketDimensionOf("alice"), player("bob").getWorld());
    }

    @Test
    void kickAndLeaveFallBackToBedSpawnThenMainWorldSpawn() throws Exception {
        // Restarts with the main world named "main", so the fallbacks are checked against a world
        // other than "world".
        System.setProperty("standin.level", "main");
        try {
            start();
        } finally {
            // Cleared even on failure so later tests get the default name.
            System.clearProperty("standin.level");
        }
        World world = Bukkit.getWorld("main");
        enter("alice");
        run("join carol", "join dave", "alice /pd invite bob", "bob /pd acceptinv", "alice /pd invite carol",
                "carol /pd acceptinv", "alice /pd invite dave", "dave /pd acceptinv");
        // With no saved spots, every return falls back.
        new File(dir, "plugins/PoketDimensions/lastlocs.json").delete();
        player("bob").bedSpawn = new Location(world, 9, 65, 9);
        // Bob has a bed spawn, so he goes there. Carol and dave have none, so they go to the main
        // spawn at 0 64 0.
        run("alice /pd kick bob", "alice /pd kick carol", "dave /pd leave");
        assertAt("bob", world, 9, 65, 9);
        assertAt("carol", world, 0, 64, 0);
        assertAt("dave", world, 0, 64, 0);
        player("alice").bedSpawn = new Location(world, 11, 66, 11);
        // Alice's saved return point was deleted too, so leaving her own dimension falls back to
        // her bed at 11 66 11.
        run("alice /pd leave");
        assertAt("alice", world, 11, 66, 11);
    }

    @Test
    void leaveReturnsWithYawAndPitchAndKeepsTheSpotInYourPocketDimension() throws Exception {
        player("alice").teleport(new Location(Bukkit.getWorld("world"), 3, 70, 3, 90, 10));
        enter("alice");
        // Entering again from inside keeps the return point saved before.
        enter("alice");
        // Leave saves this spot with yaw 45 and pitch 5, and the later enter restores it.
        player("alice").teleport(new Location(pocketDimensionOf("alice"), 2, 64, 2, 45, 5));
        run("alice /pd leave");
        assertAt("alice", Bukkit.getWorld("world"), 3, 70, 3);
        assertEquals(90, player("alice").getLocation().getYaw());
        assertEquals(10, player("alice").getLocation().getPitch());
        // Alice is now in the main world, so leave is refused.
        run("alice /pd leave");
        assertTrue(got("alice", "You're not in a pocket dimension!"));
        enter("alice");
        assertAt("alice", pocketDimensionOf("alice"), 2, 64, 2);
        assertEquals(45, player("alice").getLocation().getYaw());
        assertEquals(5, player("alice").getLocation().getPitch());
    }

    @Test
    void fallToMinus80PlacesStoneThenFindsItAsFloor() throws Exception {
        enter("alice");
        World pocketDimension = pocketDimensionOf("alice");
        // At -80 a stone is placed at y 200 under x 0 z 0, and she is put at the block's centre
        // one above it: 0.5, 201, 0.5.
        run("alice move 0 -80 0");
        assertEquals(Material.STONE, pocketDimension.getBlockAt(0, 200, 0).getType());
        assertTrue(got("alice", "stone block at (0, 200, 0)"));
        assertAt("alice", pocketDimension, 0.5, 201, 0.5);
        // The stone now exists, so it is found as the floor and she lands on it again.
        run("alice move 0 -95 0");
        assertTrue(got("alice", "You fell out of your PoketDimension"));
        assertAt("alice", pocketDimension, 0.5, 201, 0.5);
        // -79 is above the threshold, and bob is in the main world, so neither is moved.
        run("alice move 0 -79 0", "bob move 0 -90 0");
        assertEquals(-79, player("alice").getLocation().getY());
        assertEquals(-90, player("bob").getLocation().getY());
    }
}
