// Bukkit API stand-in.
package org.bukkit.event.inventory;

public class InventoryType {
    /**
     * Bukkit's SlotType has more values.
     */
    public enum SlotType {
        ARMOR, CONTAINER
    }
}
