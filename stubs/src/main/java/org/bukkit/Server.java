// Stand-in for the game server: holds the plug-ins, services and console, and routes command lines.
// It has no game world, so a command that no plug-in declares is only printed.
package org.bukkit;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

    private final File folder;
    private final PluginManager pluginManager = new PluginManager(this);
    private final ServicesManager servicesManager = new ServicesManager();
    private final CommandSender consoleSender = new CommandSender("CONSOLE");

    /** A server whose plug-ins keep their data under folder/plugins. */
    public Server(File folder) {
        this.folder = folder;
    }

    public File getFolder() {
        return folder;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public CommandSender getConsoleSender() {
        return consoleSender;
    }

    /**
     * Runs the command in the enabled plug-in whose plugin.yml declares it, and sends its usage text
     * when onCommand returns false.
     */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        for (JavaPlugin plugin : pluginManager.getPlugins()) {
            Map<String, Object> command = plugin.getDescription().getCommands().get(words[0]);
            if (command != null && plugin.isEnabled()) {
                if (!plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length))) {
                    sender.sendMessage(String.valueOf(command.get("usage")).replace("<command>", words[0]));
                }
                return true;
            }
        }
        System.out.println(sender.getName() + " runs /" + commandLine);
        return true;
    }
}
