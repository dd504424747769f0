// Stand-in for a Minecraft server: enables each plug-in whose plugin.yml is on the classpath, as a server
// does, then plays the players' and the console's part from lines read on standard input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.WorldCreator;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer extends Server {
    private final CommandSender console = new CommandSender() {
        @Override
        public boolean isOp() {
            return true;
        }

        @Override
        public void sendMessage(String message) {
            System.out.println("[console] " + message);
        }
    };

    /** Starts a server whose worlds and plugins/ data are kept in the given folder; its main world is named
     * by the system property standin.level, as by level-name on a server, else "world". */
    @SuppressWarnings("unchecked")
    public StandInServer(File folder) throws Exception {
        super(folder);
        Bukkit.setServer(this);
        Bukkit.createWorld(new WorldCreator(System.getProperty("standin.level", "world")));
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        // Plug-ins are enabled in the order the class loader lists their plugin.yml, with no
        // onLoad call, unlike a server, which orders them by depend and softdepend and calls
        // onLoad first.
        for (URL url : Collections.list(loader.getResources("plugin.yml"))) {
            Map<String, Object> description;
            try (InputStream in = url.openStream()) {
                description = new Yaml().load(in);
            }
            String name = (String) description.get("name");
            ((Map<String, Map<String, String>>) description.get("commands"))
                    .forEach((command, entry) -> commands.put(command, new PluginCommand(entry.get("usage"))));
            JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
            plugin.dataFolder = new File(folder, "plugins/" + name);
            pluginManager.plugins.put(name, plugin);
            plugin.onEnable();
        }
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File(System.getProperty("standin.folder", "target/server")));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                server.handle(line.trim());
            } catch (Exception e) {
                System.out.println("Error: " + e);
            }
        }
    }

    /** Handles one console line; the README lists them. */
    public void handle(String line) throws Exception {
        String[] words = line.split(" +");
        if (line.startsWith("/")) {
            dispatch(console, line.substring(1));
            return;
        }
        switch (words[0]) {
            case "":
                return;
            case "join":
                // No PlayerJoinEvent is called here, unlike on a server.
                Player joined = new Player(words[1]);
                joined.teleport(Bukkit.getWorlds().get(0).getSpawnLocation());
                players.add(joined);
                return;
            case "op":
                Bukkit.getPlayer(words[1]).op = true;
                return;
            // No time passes between lines, unlike on a server; only tick and wait move the clock.
            case "tick":
                tick(Long.parseLong(words[1]));
                return;
            case "wait":
                // The server goes on ticking, 20 times a second, while the console waits.
                for (long ticks = Math.round(Double.parseDouble(words[1]) * 20); ticks > 0; ticks--) {
                    Thread.sleep(50);
                    tick(1);
                }
                return;
        }
        Player player = Bukkit.getPlayer(words[0]);
        String action = player == null || words.length < 2 ? "" : words[1];
        if (action.startsWith("/")) {
            dispatch(player, line.substring(line.indexOf('/') + 1));
        } else if (action.equals("use")) {
            pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, player.getInventory().getItemInMainHand()));
        } else if (action.equals("move")) {
            Location at = player.getLocation();
            player.location = new Location(at.getWorld(), Double.parseDouble(words[2]), Double.parseDouble(words[3]),
                    Double.parseDouble(words[4]), at.getYaw(), at.getPitch());
            pluginManager.callEvent(new PlayerMoveEvent(player));
        } else if (action.equals("damage")) {
            // Health is lowered directly, with no damage event, unlike a server.
            player.health -= Double.parseDouble(words[2]);
        } else {
            System.out.println("Unknown line, or no such player online: " + line);
        }
    }

    private void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" +");
        PluginCommand command = commands.get(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    /** Lets that many ticks pass, running the tasks that fall due. */
    public void tick(long ticks) {
        List<Runnable> due = new ArrayList<>();
        synchronized (tasks) {
            currentTick += ticks;
            tasks.entrySet().removeIf(task -> task.getValue() <= currentTick && due.add(task.getKey()));
        }
        due.forEach(Runnable::run);
    }
}
