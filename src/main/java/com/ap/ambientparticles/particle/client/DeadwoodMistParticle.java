/*
 * Runs a large, pale mist wisp that rises slowly, wanders sideways, grows steadily and fades in
 * and out. Each wisp gets a random phase and tint at spawn; every tick then adjusts drift, size
 * and alpha from its age, and it passes the mist type to AmbientSpawner.release once it has
 * expired.
 */
package com.ap.ambientparticles.particle.client;

import com.ap.ambientparticles.client.AmbientSpawner;
import com.ap.ambientparticles.particle.ModParticles;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SimpleAnimatedParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

/**
 * Pale mist wisp that drifts slowly upward, growing and fading over its life.
 */
public class DeadwoodMistParticle extends SimpleAnimatedParticle {

    private final float driftPhase;
    private final float tone;

    protected DeadwoodMistParticle(ClientLevel level, double x, double y, double z,
                                   SpriteSet spriteSet) {
        super(level, x, y, z, spriteSet, 0.0F);
        this.gravity = 0.0F;
        this.driftPhase = this.random.nextFloat() * Mth.TWO_PI;
        // tone in 0..1 picks a tint between two fixed grey endpoints, so wisps vary slightly in
        // colour.
        this.tone = this.random.nextFloat();
        this.xd = (this.random.nextDouble() - 0.5) * 0.004;
        this.yd = 0.005 + this.random.nextDouble() * 0.004;
        this.zd = (this.random.nextDouble() - 0.5) * 0.004;
        this.quadSize = 0.60F + this.random.nextFloat() * 0.50F;
        this.lifetime = 115 + this.random.nextInt(55);
        this.hasPhysics = false;
        float baseR = Mth.lerp(this.tone, 0.76F, 0.86F);
        float baseG = Mth.lerp(this.tone, 0.79F, 0.83F);
        float baseB = Mth.lerp(this.tone, 0.77F, 0.75F);
        this.setColor(baseR, baseG, baseB);
        this.setAlpha(0.0F);
    }

    @Override
    public void tick() {
        super.tick();
        // Release happens exactly once, when the base tick has just expired the wisp.
        if (!this.isAlive()) { AmbientSpawner.release(ModParticles.DEADWOOD_MIST); return; }
        this.xd += Mth.sin(this.age * 0.030F + this.driftPhase) * 0.00012F;
        this.zd += Mth.cos(this.age * 0.026F + this.driftPhase) * 0.00012F;
        // There is no damping, so these clamps alone keep the added sine drift within ±0.008 per
        // tick.
        this.xd = Mth.clamp(this.xd, -0.008, 0.008);
        this.zd = Mth.clamp(this.zd, -0.008, 0.008);
        // Growth is linear: a 170-tick wisp gains about 0.54 in size.
        this.quadSize += 0.0032F;

        // Example with lifetime 150: at age 15 progress is 0.1 and alpha is 0.46 × 0.5 × pulse; it
        // holds at 0.46 × pulse from 20% to 68% of its life, then falls to zero over the last 32%.
        float progress = (float) this.age / this.lifetime;
        float pulse = 0.93F + Mth.sin(this.age * 0.050F + this.driftPhase) * 0.07F;
        if (progress < 0.20F) {
            this.setAlpha(0.46F * (progress / 0.20F) * pulse);
        } else if (progress > 0.68F) {
            this.setAlpha(0.46F * (1.0F - (progress - 0.68F) / 0.32F) * pulse);
        } else {
            this.setAlpha(0.46F * pulse);
        }
    }

    public static class Factory implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet spriteProvider;

        public Factory(SpriteSet spriteProvider) {
            this.spriteProvider = spriteProvider;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level,
                                       double x, double y, double z,
                                       double vx, double vy, double vz,
                                       RandomSource random) {
            return new DeadwoodMistParticle(level, x, y, z, spriteProvider);
        }
    }
}
