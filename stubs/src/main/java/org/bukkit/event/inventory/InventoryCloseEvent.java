// Bukkit stand-in.
package org.bukkit.event.inventory;

import org.bukkit.inventory.Inventory;

/**
 * No player or view, unlike Bukkit's.
 */
public record InventoryCloseEvent(Inventory getInventory) {
}
