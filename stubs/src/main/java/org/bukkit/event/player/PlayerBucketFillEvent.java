// Bukkit stand-in.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

/**
 * No player or bucket, unlike Bukkit's.
 */
public record PlayerBucketFillEvent(Block getBlockClicked, BlockFace getBlockFace) {
}
