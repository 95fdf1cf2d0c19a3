// Stand-in for Minecraft 26.1's Block (not the real game): a block with one state, knowing its tags.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final Set<TagKey<Block>> tags;
    private final BlockState state = new BlockState(this);

    @SafeVarargs
    public Block(TagKey<Block>... tags) {
        this.tags = Set.of(tags);
    }

    public boolean is(TagKey<Block> tag) {
        return tags.contains(tag);
    }

    public BlockState defaultBlockState() {
        return state;
    }
}
