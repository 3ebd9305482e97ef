// Bukkit stand-in.
package org.bukkit.inventory;

public class Inventory {
    private final Object holder;
    private ItemStack[] contents;

    public Inventory(Object holder, int size) {
        this.holder = holder;
        this.contents = new ItemStack[size];
    }

    public Object getHolder() {
        return this.holder;
    }

    public ItemStack[] getContents() {
        return this.contents.clone();
    }

    public void setContents(ItemStack[] items) {
        // Any array length becomes the size; Bukkit keeps its size.
        this.contents = items.clone();
    }
}
