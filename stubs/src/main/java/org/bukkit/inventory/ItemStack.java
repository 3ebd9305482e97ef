// Bukkit stand-in.
package org.bukkit.inventory;

import org.bukkit.Material;

/**
 * No item meta, unlike Bukkit's.
 */
public record ItemStack(Material type, int amount) {
    @Override
    public ItemStack clone() {
        return new ItemStack(this.type, this.amount);
    }
}
