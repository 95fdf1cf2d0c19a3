/*
 * Boots the mod through its entrypoints and checks that exactly ten particle types are registered,
 * in this order, and that each has a provider bound.
 */
package com.ap.ambientparticles;

import static org.junit.jupiter.api.Assertions.assertEquals;

import host.Start;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.Test;

class AmbientParticlesTest {

    @Test
    void entrypointsRegisterTenTypesAndBindAProviderToEach() throws Exception {
        Start.boot();
        // ticks=0 builds the world without firing END_LEVEL_TICK, so the spawner adds nothing and
        // each count below is the test's own particle.
        ClientLevel level = Start.run("ticks=0");
        List<String> ids = new ArrayList<>();
        for (Map.Entry<Identifier, SimpleParticleType> e : BuiltInRegistries.PARTICLE_TYPE.entrySet()) {
            ids.add(e.getKey().toString());
            // The level drops a particle silently when its type has no provider, and the alive
            // count then shows it.
            level.addAlwaysVisibleParticle(e.getValue(), 0.5, 65, 0.5, 0, 0, 0);
            assertEquals(1, level.alive(e.getValue()), e.getKey() + " has no provider");
        }
        assertEquals(List.of("ambientparticles:firefly", "ambientparticles:spore", "ambientparticles:deadwood_mist",
                "ambientparticles:moon_mote", "ambientparticles:leaf_drift", "ambientparticles:water_spark",
                "ambientparticles:pollen_glow", "ambientparticles:frost_spark", "ambientparticles:ember_mote",
                "ambientparticles:aurora_mote"), ids);
    }
}
