// Stand-in for the Bukkit API: a key of persistent data, equal when namespace and key are.
package org.bukkit;

public record NamespacedKey(String namespace, String key) {
}
