// Stand-in for the Bukkit API: names the world that Bukkit.createWorld loads or makes.
package org.bukkit;

public record WorldCreator(String name) {
}
