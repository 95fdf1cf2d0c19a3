// Stand-in for Minecraft 26.1's BuiltInRegistries (not the real game): the particle type registry alone.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.SimpleParticleType;

public final class BuiltInRegistries {
    public static final Registry<SimpleParticleType> PARTICLE_TYPE = new Registry<>();
}
