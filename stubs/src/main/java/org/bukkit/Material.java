// Bukkit stand-in.
package org.bukkit;

public enum Material {
    AIR, STONE, WATER, CHEST, OAK_SIGN;

    public boolean isAir() {
        return this == AIR;
    }
}
