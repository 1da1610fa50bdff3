// Bukkit API stand-in.
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {
    private Material type;

    /**
     * The amount is dropped, unlike Bukkit.
     */
    public ItemStack(Material type, int amount) {
        this.type = type;
    }

    public String toString() {
        return type.name();
    }
}
