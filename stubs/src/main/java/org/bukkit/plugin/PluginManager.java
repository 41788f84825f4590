// Stand-in for the server API's plug-in manager: loads plug-ins by their plugin.yml, enables and
// disables them, and finds them by name.
package org.bukkit.plugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {

    private final Server server;
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();

    public PluginManager(Server server) {
        this.server = server;
    }

    /** Loads the plug-in in a jar or classes folder by the plugin.yml at its top. */
    public JavaPlugin loadPlugin(File file) throws IOException, ReflectiveOperationException {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            return loadPlugin(new Yaml().load(in), loader);
        }
    }

    /** Creates the main class that description names and gives it this server. */
    public JavaPlugin loadPlugin(Map<String, Object> description, ClassLoader loader) throws ReflectiveOperationException {
        PluginDescriptionFile descriptionFile = new PluginDescriptionFile(description);
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(descriptionFile.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(server, descriptionFile);
        plugins.put(descriptionFile.getName(), plugin);
        return plugin;
    }

    /** The loaded plug-in of that name, or null when none. */
    public JavaPlugin getPlugin(String name) {
        return plugins.get(name);
    }

    public Collection<JavaPlugin> getPlugins() {
        return plugins.values();
    }

    public void enablePlugin(JavaPlugin plugin) {
        plugin.setEnabled(true);
    }

    public void disablePlugin(JavaPlugin plugin) {
        plugin.setEnabled(false);
    }
}
