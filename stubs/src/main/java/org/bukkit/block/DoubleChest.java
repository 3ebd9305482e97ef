// Bukkit stand-in.
package org.bukkit.block;

/**
 * Holds any two objects; Bukkit's is built from a double-chest inventory.
 */
public record DoubleChest(Object getLeftSide, Object getRightSide) {
}
