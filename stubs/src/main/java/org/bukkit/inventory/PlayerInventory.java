// Bukkit API stand-in.
package org.bukkit.inventory;

public class PlayerInventory {
    private ItemStack[] armor = new ItemStack[4];

    public ItemStack[] getArmorContents() {
        return armor.clone();
    }

    public void setArmorContents(ItemStack[] items) {
        armor = items == null ? new ItemStack[4] : items.clone();
    }

    public void setHelmet(ItemStack helmet) {
        armor[3] = helmet;
    }
}
