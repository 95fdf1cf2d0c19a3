// Stand-in for Minecraft 26.1's Biome (not the real game): a type only; a biome is known by its holder's tags.
package net.minecraft.world.level.biome;

public final class Biome {
}
