// Bukkit stand-in.
package org.bukkit.event.block;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

/**
 * Not cancellable, unlike Bukkit's.
 */
public record BlockPistonExtendEvent(Block getBlock, List<Block> getBlocks, BlockFace getDirection) {
}
