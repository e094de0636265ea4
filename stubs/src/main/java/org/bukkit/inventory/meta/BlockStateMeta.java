// Stand-in for the Paper server API, which cannot be had here.
package org.bukkit.inventory.meta;

import org.bukkit.block.BlockState;

/** The meta of a block item, such as a shulker box or barrel, that keeps its block's state. */
public class BlockStateMeta implements ItemMeta {

    private final BlockState blockState;

    public BlockStateMeta(BlockState blockState) {
        this.blockState = blockState;
    }

    public boolean hasBlockState() {
        return blockState != null;
    }

    public BlockState getBlockState() {
        return blockState;
    }

    @Override
    public String toString() {
        return String.valueOf(blockState);
    }
}
