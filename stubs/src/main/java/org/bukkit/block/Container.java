// Bukkit stand-in.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.block.data.BlockData;
import org.bukkit.inventory.Inventory;

public class Container extends BlockState {
    /**
     * Always 27 slots here, whereas Bukkit sizes by block type, such as 5 for a hopper.
     */
    private final Inventory inventory = new Inventory(this, 27);

    Container(Block block, BlockData data) {
        super(block, data);
    }

    public Inventory getInventory() {
        return this.inventory;
    }

    @Override
    public BlockState copy(Location location) {
        Container copy = new Container(location.getBlock(), getBlockData());
        copy.inventory.setContents(this.inventory.getContents());
        return copy;
    }
}
