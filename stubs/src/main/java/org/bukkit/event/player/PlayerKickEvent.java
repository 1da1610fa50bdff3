// Bukkit API stand-in.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * No reason or cancelling, unlike Bukkit.
 */
public class PlayerKickEvent {
    private Player player;

    public PlayerKickEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
