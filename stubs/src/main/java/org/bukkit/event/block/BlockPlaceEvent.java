// Stand-in for the Bukkit API.
// Its events are records whose components carry the getter names that the plugin calls.
package org.bukkit.event.block;

import org.bukkit.block.Block;

public record BlockPlaceEvent(Block getBlock) {
}
