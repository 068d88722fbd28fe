// Stand-in for the Bukkit API (the Minecraft server host): the server's plug-ins, their commands and
// permission defaults from plugin.yml, and event dispatch.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final Map<String, JavaPlugin> plugins = new HashMap<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();

    /**
     * The host loads a plug-in: its commands (with their aliases) and permissions become known,
     * and it stays disabled.
     */
    public void addPlugin(JavaPlugin plugin) {
        plugins.put(plugin.getName(), plugin);
        ConfigurationSection description = plugin.getDescription();
        ConfigurationSection declared = description.getConfigurationSection("commands");
        if (declared != null) {
            for (String name : declared.getKeys(false)) {
                Command command = new Command(name, plugin);
                commands.put(name.toLowerCase(), command);
                for (String alias : declared.getStringList(name + ".aliases")) {
                    commands.put(alias.toLowerCase(), command);
                }
            }
        }
        ConfigurationSection permissions = description.getConfigurationSection("permissions");
        if (permissions != null) {
            for (Map.Entry<String, Object> e : permissions.getValues(false).entrySet()) {
                Object def = e.getValue() instanceof Map ? ((Map<?, ?>) e.getValue()).get("default") : null;
                permissionDefaults.put(e.getKey(), def == null ? "op" : def.toString());
            }
        }
    }

    public void enablePlugin(JavaPlugin plugin) {
        if (!plugins.containsKey(plugin.getName())) addPlugin(plugin);
        plugin.setEnabled(true);
        plugin.onEnable();
    }

    public void disablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) {
            ((JavaPlugin) plugin).setEnabled(false);
            plugin.onDisable();
        }
    }

    public boolean isPluginEnabled(String name) {
        Plugin plugin = plugins.get(name);
        return plugin != null && plugin.isEnabled();
    }

    /**
     * The command with this name or alias, or null.
     */
    public Command getCommand(String label) {
        return commands.get(label.toLowerCase());
    }

    /**
     * "true", "false", "op" or "not op" as plugin.yml gives it, or null for an undeclared node.
     */
    public String getPermissionDefault(String node) {
        return permissionDefaults.get(node);
    }

    /**
     * Registers every method marked {@link EventHandler}, private and static ones too, with the
     * handler list of the event class that it takes.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getDeclaredMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler == null || method.getParameterCount() != 1) continue;
            try {
                HandlerList list = (HandlerList) method.getParameterTypes()[0].getMethod("getHandlerList").invoke(null);
                list.register(Modifier.isStatic(method.getModifiers()) ? null : listener, method, handler);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no handler list for " + method, e);
            }
        }
    }

    public void callEvent(Event event) {
        event.getHandlers().call(event);
    }
}
