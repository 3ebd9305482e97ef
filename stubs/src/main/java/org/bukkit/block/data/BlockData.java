// Bukkit stand-in.
package org.bukkit.block.data;

import org.bukkit.Material;

/**
 * Keeps only the material, dropping block states such as facing.
 */
public record BlockData(Material getMaterial) {
    @Override
    public BlockData clone() {
        return new BlockData(this.getMaterial);
    }
}
