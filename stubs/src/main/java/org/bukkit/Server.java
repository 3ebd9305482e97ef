// Server stand-in; its main is the example start.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private final List<World> worlds = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();

    public Server() {
        Bukkit.server = this;
    }

    /**
     * Returns the live list, so adding to it adds the world; Bukkit's getWorlds returns a copy, to
     * which adding creates no world.
     */
    public List<World> getWorlds() {
        return this.worlds;
    }

    public PluginManager getPluginManager() {
        return this.pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return this.scheduler;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        World world = new World();
        server.getWorlds().add(world);
        world.loadChunk(0, 0);
        world.loadChunk(1, 0);
        PluginManager plugins = server.getPluginManager();
        JavaPlugin plugin = plugins.loadPlugin(new File(args[0]));
        plugins.enablePlugin(plugin);
        Block placed = world.getBlockAt(3, 64, 5);
        placed.setType(Material.STONE, true);
        plugins.callEvent(new BlockPlaceEvent(placed));
        System.out.println("Copied block at 19, 64, 5: " + world.getBlockAt(19, 64, 5).getType());
        plugins.disablePlugin(plugin);
    }
}
