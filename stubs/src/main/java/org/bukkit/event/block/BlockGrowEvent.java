// Bukkit stand-in.
package org.bukkit.event.block;

import org.bukkit.block.Block;

/**
 * Not cancellable, unlike Bukkit's.
 */
public record BlockGrowEvent(Block getBlock) {
}
