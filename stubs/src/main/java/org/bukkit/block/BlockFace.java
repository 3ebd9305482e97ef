// Bukkit stand-in.
package org.bukkit.block;

public enum BlockFace {
    /**
     * Three of Bukkit's many faces.
     */
    EAST(1, 0, 0), WEST(-1, 0, 0), UP(0, 1, 0);

    final int x;
    final int y;
    final int z;

    BlockFace(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
