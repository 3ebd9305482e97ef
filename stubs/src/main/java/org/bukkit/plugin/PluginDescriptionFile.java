// Bukkit stand-in.
package org.bukkit.plugin;

/**
 * Holds only name, version and main class.
 */
public record PluginDescriptionFile(String getName, String getVersion, String getMain) {
}
