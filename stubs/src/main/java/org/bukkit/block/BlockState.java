// Bukkit stand-in.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.block.data.BlockData;

public class BlockState {
    private final Block block;
    private final BlockData data;

    BlockState(Block block, BlockData data) {
        this.block = block;
        this.data = data;
    }

    static BlockState of(Block block, BlockData data) {
        return switch (data.getMaterial()) {
            case CHEST -> new Container(block, data);
            case OAK_SIGN -> new Sign(block, data);
            default -> new BlockState(block, data);
        };
    }

    public Block getBlock() {
        return this.block;
    }

    public BlockData getBlockData() {
        return this.data;
    }

    public BlockState copy(Location location) {
        return of(location.getBlock(), this.data);
    }

    // Makes this state the live one at its block; an air state removes it.
    public void update(boolean force, boolean applyPhysics) {
        // force and applyPhysics are ignored; Bukkit's update returns a boolean and, unless
        // forced, fails when the type has changed.
        if (this.data.getMaterial().isAir()) {
            this.block.getWorld().getStates().remove(this.block);
        } else {
            this.block.getWorld().getStates().put(this.block, this);
        }
    }
}
