// Bukkit API stand-in.
package org.bukkit.entity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements Entity, CommandSender {
    private String name;
    private Set<String> permissions = new HashSet<String>();
    private PlayerInventory inventory = new PlayerInventory();

    public Player(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean hasPermission(String node) {
        // Only added nodes count here; Bukkit also grants nodes to ops and by their declared
        // defaults.
        return permissions.contains(node);
    }

    public void addPermission(String node) {
        permissions.add(node);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public void updateInventory() {
        System.out.println(name + " wears " + Arrays.toString(inventory.getArmorContents()));
    }

    public void sendMessage(String message) {
        System.out.println(name + " sees " + message);
    }
}
