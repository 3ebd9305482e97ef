// Bukkit stand-in.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.block.Block;

/**
 * No entity or location, unlike Bukkit's.
 */
public record EntityExplodeEvent(List<Block> blockList) {
}
