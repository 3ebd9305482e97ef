// Bukkit stand-in.
package org.bukkit.event.world;

import org.bukkit.Chunk;
import org.bukkit.World;

/**
 * No isNewChunk, unlike Bukkit's.
 */
public record ChunkLoadEvent(World getWorld, Chunk getChunk) {
}
