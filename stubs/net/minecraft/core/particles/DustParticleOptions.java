// Stand-in for Minecraft 26.1's DustParticleOptions (not the real game): the vanilla dust, which no
// provider here draws.
package net.minecraft.core.particles;

public record DustParticleOptions(int color, float scale) implements ParticleOptions {
}
