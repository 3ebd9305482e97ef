// Bukkit stand-in.
package org.bukkit.block;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public record Block(World getWorld, int getX, int getY, int getZ) {
    public Location getLocation() {
        return new Location(this.getWorld, this.getX, this.getY, this.getZ);
    }

    /**
     * Not loaded here; Bukkit's getChunk loads the chunk it returns.
     */
    public Chunk getChunk() {
        return new Chunk(this.getWorld, this.getX >> 4, this.getZ >> 4);
    }

    public Block getRelative(BlockFace face) {
        return new Block(this.getWorld, this.getX + face.x, this.getY + face.y, this.getZ + face.z);
    }

    // A snapshot, which changes the world only through update.
    public BlockState getState() {
        return liveState().copy(getLocation());
    }

    public BlockData getBlockData() {
        return liveState().getBlockData();
    }

    public Material getType() {
        return getBlockData().getMaterial();
    }

    public void setBlockData(BlockData data, boolean applyPhysics) {
        BlockState.of(this, data).update(true, applyPhysics);
    }

    public void setType(Material type, boolean applyPhysics) {
        setBlockData(new BlockData(type), applyPhysics);
    }

    private BlockState liveState() {
        return this.getWorld.getStates().getOrDefault(this, BlockState.of(this, new BlockData(Material.AIR)));
    }
}
