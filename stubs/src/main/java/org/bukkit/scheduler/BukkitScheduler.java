// Bukkit stand-in.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private List<Runnable> queue = new ArrayList<>();

    public void runTask(JavaPlugin plugin, Runnable task) {
        // Ignores the plugin and returns no task; Bukkit rejects disabled plugins.
        this.queue.add(task);
    }

    public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        runTask(plugin, delay > 1 ? () -> runTaskLater(plugin, task, delay - 1) : task);
    }

    // Tasks queued while it runs wait for the next tick.
    public void tick() {
        List<Runnable> tasks = this.queue;
        this.queue = new ArrayList<>();
        tasks.forEach(Runnable::run);
    }
}
