// Stand-in for a Bukkit command sender, such as a player: it keeps what it is sent and holds the
// permissions granted to it.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CommandSender {
    private final Set<String> permissions;
    private final List<String> received = new ArrayList<>();

    public CommandSender(String... permissions) {
        this.permissions = Set.of(permissions);
    }

    public void sendMessage(String message) {
        received.add(message);
    }

    public boolean hasPermission(String name) {
        return permissions.contains(name);
    }

    public List<String> getReceived() {
        return received;
    }
}
