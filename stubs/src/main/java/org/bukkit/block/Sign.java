// Bukkit stand-in.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.block.data.BlockData;

public class Sign extends BlockState {
    private final String[] lines = {"", "", "", ""};

    Sign(Block block, BlockData data) {
        super(block, data);
    }

    public String getLine(int index) {
        return this.lines[index];
    }

    public void setLine(int index, String line) {
        this.lines[index] = line;
    }

    @Override
    public BlockState copy(Location location) {
        Sign copy = new Sign(location.getBlock(), getBlockData());
        System.arraycopy(this.lines, 0, copy.lines, 0, this.lines.length);
        return copy;
    }
}
