// Stand-in for Minecraft 26.1's BlockState (not the real game): the one state of a block.
package net.minecraft.world.level.block.state;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.FluidState;

public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    public boolean is(Block other) {
        return block == other;
    }

    public boolean is(TagKey<Block> tag) {
        return block.is(tag);
    }

    public boolean isAir() {
        return block == Blocks.AIR;
    }

    /** Water holds a fluid; every other block is dry. */
    public FluidState getFluidState() {
        return new FluidState(block != Blocks.WATER);
    }
}
