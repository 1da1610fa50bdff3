// Bukkit API stand-in.
package org.bukkit;

import org.bukkit.entity.Player;

public class Bukkit {
    static Server server;

    public static Player getPlayer(String name) {
        // Exact, case-sensitive lookup here; Bukkit also matches a name prefix, ignoring case.
        return server.players.get(name);
    }
}
