/*
 * Samples 200 deadwood mist wisps and checks that each colour channel falls inside fixed bounds.
 */
package com.ap.ambientparticles.particle.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ap.ambientparticles.particle.ModParticles;

import net.minecraft.client.particle.Particle;
import net.minecraft.util.RandomSource;

import org.junit.jupiter.api.Test;

class DeadwoodMistParticleTest {

    @Test
    void aNewWispLiesBetweenItsTwoGreys() {
        // A sprite set that yields null and, below, a null level are enough to build a wisp here.
        DeadwoodMistParticle.Factory factory = new DeadwoodMistParticle.Factory((age, lifetime) -> null);
        for (int i = 0; i < 200; i++) {
            Particle wisp = factory.createParticle(ModParticles.DEADWOOD_MIST, null, 0, 65, 0, 0, 0, 0,
                    new RandomSource());
            // The message shows the full tint when a channel falls outside its bounds.
            String colour = wisp.rCol + ", " + wisp.gCol + ", " + wisp.bCol;
            assertTrue(wisp.rCol >= 0.76F && wisp.rCol <= 0.86F, colour);
            assertTrue(wisp.gCol >= 0.79F && wisp.gCol <= 0.83F, colour);
            assertTrue(wisp.bCol >= 0.75F && wisp.bCol <= 0.77F, colour);
        }
    }
}
