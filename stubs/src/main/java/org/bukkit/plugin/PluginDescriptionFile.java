// Stand-in for the Bukkit API.
package org.bukkit.plugin;

public record PluginDescriptionFile(String getName, String getVersion, String getMain) {
}
