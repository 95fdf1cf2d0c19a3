// Stand-in for Fabric API's FabricParticleTypes (not the real API).
package net.fabricmc.fabric.api.particle.v1;

import net.minecraft.core.particles.SimpleParticleType;

public final class FabricParticleTypes {
    /** A new particle type that takes no options, still to be registered. */
    public static SimpleParticleType simple() {
        return new SimpleParticleType();
    }
}
