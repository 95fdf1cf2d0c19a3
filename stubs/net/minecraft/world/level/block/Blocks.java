// Stand-in for Minecraft 26.1's Blocks (not the real game): the blocks AmbientSpawner names, AIR, and
// one block of each tag it reads, so a world can hold them. The start finds them by field name.
package net.minecraft.world.level.block;

import net.minecraft.tags.BlockTags;

public final class Blocks {
    public static final Block AIR = new Block();
    public static final Block GRASS_BLOCK = new Block();
    public static final Block SHORT_GRASS = new Block();
    public static final Block TALL_GRASS = new Block();
    public static final Block FERN = new Block();
    public static final Block WATER = new Block();
    public static final Block MYCELIUM = new Block();
    public static final Block MOSS_BLOCK = new Block();
    public static final Block SNOW = new Block();
    public static final Block SNOW_BLOCK = new Block();
    public static final Block ICE = new Block();
    public static final Block PACKED_ICE = new Block();
    public static final Block MAGMA_BLOCK = new Block();
    public static final Block NETHERRACK = new Block();
    public static final Block BASALT = new Block();
    public static final Block BLACKSTONE = new Block();
    public static final Block MUSHROOM_STEM = new Block();
    public static final Block BROWN_MUSHROOM_BLOCK = new Block();
    public static final Block RED_MUSHROOM_BLOCK = new Block();
    public static final Block PODZOL = new Block();
    public static final Block COARSE_DIRT = new Block();
    public static final Block MANGROVE_ROOTS = new Block();
    public static final Block MUD = new Block();
    public static final Block OAK_LEAVES = new Block(BlockTags.LEAVES);
    public static final Block OAK_LOG = new Block(BlockTags.LOGS);
    public static final Block POPPY = new Block(BlockTags.FLOWERS);
}
