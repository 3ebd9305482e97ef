// Bukkit stand-in.
package org.bukkit;

import org.bukkit.block.Block;

public record Chunk(World getWorld, int getX, int getZ) {
    public Block getBlock(int x, int y, int z) {
        return this.getWorld.getBlockAt(16 * this.getX + x, y, 16 * this.getZ + z);
    }
}
