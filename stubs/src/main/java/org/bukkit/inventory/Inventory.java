// Bukkit stand-in.
package org.bukkit.inventory;

import org.bukkit.block.BlockState;

public class Inventory {
    private final BlockState holder;
    private ItemStack[] contents;

    public Inventory(BlockState holder, int size) {
        this.holder = holder;
        this.contents = new ItemStack[size];
    }

    public BlockState getHolder() {
        return this.holder;
    }

    public ItemStack[] getContents() {
        return this.contents.clone();
    }

    public void setContents(ItemStack[] items) {
        this.contents = items.clone();
    }
}
