// Bukkit stand-in.
package org.bukkit.event.block;

import java.util.List;

import org.bukkit.block.Block;

/**
 * Not cancellable, unlike Bukkit's.
 */
public record BlockExplodeEvent(Block getBlock, List<Block> blockList) {
}
