// Stand-in for Minecraft 26.1's SimpleParticleType (not the real game): a particle type that is its own options.
package net.minecraft.core.particles;

public class SimpleParticleType implements ParticleOptions {
}
