// Bukkit stand-in.
package org.bukkit;

public enum Material {
    /**
     * Only six of Bukkit's materials.
     */
    AIR, STONE, WATER, CHEST, OAK_SIGN, MOVING_PISTON;

    public boolean isAir() {
        return this == AIR;
    }
}
