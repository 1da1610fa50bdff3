// Bukkit API stand-in.
package org.bukkit;

public enum Material {
    /**
     * Only eight of Bukkit's materials exist here, so other names or ids give null.
     */
    GLASS(20), PUMPKIN(86), JACK_O_LANTERN(91), STAINED_GLASS(95),
    IRON_HELMET(306), IRON_CHESTPLATE(307), IRON_LEGGINGS(308), IRON_BOOTS(309);

    private int id;

    Material(int id) {
        this.id = id;
    }

    public static Material getMaterial(String name) {
        try {
            return valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static Material getMaterial(int id) {
        for (Material material : values()) {
            if (material.id == id) {
                return material;
            }
        }
        return null;
    }
}
