// Stand-in for Minecraft 26.1's BlockTags (not the real game): the tags AmbientSpawner reads.
package net.minecraft.tags;

import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> LEAVES = new TagKey<>("leaves");
    public static final TagKey<Block> LOGS = new TagKey<>("logs");
    public static final TagKey<Block> FLOWERS = new TagKey<>("flowers");
}
