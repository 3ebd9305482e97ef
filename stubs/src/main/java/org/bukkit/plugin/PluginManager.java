// Bukkit stand-in: the server's plugin loader and event bus.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final Map<Method, Listener> handlers = new LinkedHashMap<>();

    // From a jar or a folder; plugin.yml's flat lines read as properties.
    public JavaPlugin loadPlugin(File file) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, PluginManager.class.getClassLoader());
        Properties yml = new Properties();
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            yml.load(in);
        }
        PluginDescriptionFile description = new PluginDescriptionFile(yml.getProperty("name"), yml.getProperty("version"), yml.getProperty("main"));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.setDescription(description);
        return plugin;
    }

    public void enablePlugin(JavaPlugin plugin) {
        plugin.onEnable();
    }

    public void disablePlugin(JavaPlugin plugin) {
        // Handlers stay registered; Bukkit's disable unregisters them and cancels the plugin's
        // tasks.
        plugin.onDisable();
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                method.setAccessible(true);
                this.handlers.put(method, listener);
            }
        }
    }

    public void callEvent(Object event) {
        // Runs handlers in registration order, ignoring priority and ignoreCancelled, and a
        // failing handler ends the call; Bukkit sorts by priority and logs failures.
        for (Map.Entry<Method, Listener> handler : this.handlers.entrySet()) {
            if (handler.getKey().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.getKey().invoke(handler.getValue(), event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
