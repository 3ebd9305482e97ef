// Bukkit stand-in.
// Events are records whose components carry the plugin's getter names.
package org.bukkit.event.block;

import org.bukkit.block.Block;

/**
 * Unlike Bukkit's, not cancellable and has no player.
 */
public record BlockPlaceEvent(Block getBlock) {
}
