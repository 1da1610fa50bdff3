// Bukkit API stand-in.
package org.bukkit.event.inventory;

import org.bukkit.entity.Entity;

public class InventoryClickEvent {
    private Entity whoClicked;
    private InventoryType.SlotType slotType;
    private boolean cancelled;

    public InventoryClickEvent(Entity whoClicked, InventoryType.SlotType slotType) {
        this.whoClicked = whoClicked;
        this.slotType = slotType;
    }

    /**
     * Bukkit returns a HumanEntity here.
     */
    public Entity getWhoClicked() {
        return whoClicked;
    }

    public InventoryType.SlotType getSlotType() {
        return slotType;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
