// Stand-in for the Vault plug-in: the server only needs a plug-in named Vault.
package stubs;

import java.util.Map;

import org.bukkit.Server;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Vault extends JavaPlugin {

    /** Loads and enables Vault on server. */
    public static void enable(Server server) throws ReflectiveOperationException {
        PluginManager manager = server.getPluginManager();
        manager.enablePlugin(manager.loadPlugin(Map.of("name", "Vault", "main", Vault.class.getName()), Vault.class.getClassLoader()));
    }
}
