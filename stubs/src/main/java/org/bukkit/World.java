// Bukkit stand-in.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.event.world.ChunkLoadEvent;

public class World {
    private final UUID uid = UUID.randomUUID();
    private final List<Chunk> chunks = new ArrayList<>();
    private final Map<Block, BlockState> states = new HashMap<>();

    public UUID getUID() {
        return this.uid;
    }

    public Chunk[] getLoadedChunks() {
        return this.chunks.toArray(new Chunk[0]);
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    /**
     * Adds the chunk and fires the event again even if the chunk is already loaded; Bukkit loads
     * each chunk once.
     */
    public void loadChunk(int x, int z) {
        Chunk chunk = new Chunk(this, x, z);
        this.chunks.add(chunk);
        Bukkit.getServer().getPluginManager().callEvent(new ChunkLoadEvent(this, chunk));
    }

    // The live state of every block that is not air.
    public Map<Block, BlockState> getStates() {
        return this.states;
    }
}
