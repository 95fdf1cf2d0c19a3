// Stand-in for Minecraft 26.1's Heightmap (not the real game): its types alone.
package net.minecraft.world.level.levelgen;

public final class Heightmap {
    public enum Types { MOTION_BLOCKING }
}
