// Stand-in for Minecraft 26.1's BiomeTags (not the real game).
package net.minecraft.tags;

import net.minecraft.world.level.biome.Biome;

public final class BiomeTags {
    public static final TagKey<Biome> IS_FOREST = new TagKey<>("is_forest");
}
