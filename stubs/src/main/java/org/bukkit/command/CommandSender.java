// Stand-in for the server API's command sender: a name, the permissions it was given, and the
// messages it is sent, printed.
package org.bukkit.command;

import java.util.Set;

public class CommandSender {

    private final String name;
    private final Set<String> permissions;

    public CommandSender(String name, String... permissions) {
        this.name = name;
        this.permissions = Set.of(permissions);
    }

    public String getName() {
        return name;
    }

    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    public void sendMessage(String message) {
        System.out.println("To " + name + ": " + message);
    }
}
