/*
 * Starts the plugin by creating one block-copying listener, registering it with the server's
 * plugin manager, and logging the plugin version when it is enabled and disabled.
 */
package dev.velranex.worldcopy;

import org.bukkit.plugin.java.JavaPlugin;

public final class WorldCopy extends JavaPlugin {
    private WorldCopyListener listener;

    @Override
    public void onEnable() {
        this.listener = new WorldCopyListener(this);
        getServer().getPluginManager().registerEvents(this.listener, this);
        getLogger().info("Enabled v" + getDescription().getVersion());
    }

    @Override
    public void onDisable() {
        getLogger().info("Disabled v" + getDescription().getVersion());
    }
}
