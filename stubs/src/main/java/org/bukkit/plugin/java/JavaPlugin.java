// Bukkit stand-in.
package org.bukkit.plugin.java;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
    private PluginDescriptionFile description;

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public Logger getLogger() {
        // A plain named Logger; Bukkit's is a prefixing PluginLogger.
        return Logger.getLogger(this.description.getName());
    }

    public PluginDescriptionFile getDescription() {
        return this.description;
    }

    public void setDescription(PluginDescriptionFile description) {
        this.description = description;
    }
}
