// The start: plays the server's part for one player. Arguments: the plug-in's jar or classes
// folder, the player's name, balance and permissions. Reads that player's commands from standard
// input, one a line, and disables the plug-in at end of input.
package stubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;

import net.milkbowl.vault.economy.Economy;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Start {

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%n");
        Server server = new Server(new File("."));
        Player player = new Player(args[1], Arrays.copyOfRange(args, 3, args.length));
        MemoryEconomy economy = new MemoryEconomy();
        economy.setBalance(player.getName(), Double.parseDouble(args[2]));
        Vault.enable(server);
        server.getServicesManager().register(Economy.class, economy);
        JavaPlugin plugin = server.getPluginManager().loadPlugin(new File(args[0]));
        server.getPluginManager().enablePlugin(plugin);

        System.out.println("Type " + player.getName() + "'s commands, one a line, such as luckyitem; end with Ctrl-D.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            server.dispatchCommand(player, line.trim());
            System.out.println("Balance of " + player.getName() + ": " + economy.getBalance(player.getName()));
        }
        server.getPluginManager().disablePlugin(plugin);
    }
}
