// Stand-in for Minecraft 26.1's ParticleOptions (not the real game): what a level is asked to spawn.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
