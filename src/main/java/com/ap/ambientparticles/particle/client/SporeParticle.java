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
 * A pale spore that sinks slowly while swaying sideways, with a faint size/alpha pulse and a
 * per-particle colour between pale bone and dusty lilac.
 *
 * <p>Client-only. Releases its slot in {@code AmbientSpawner} when it dies.
 */
public class SporeParticle extends SimpleAnimatedParticle {
    private final float swayPhase;
    private final float baseScale;
    private final float colorBlend;
    /** The target vertical speed (negative = downward) that {@link #tick()} eases toward. */
    private final double sink;

    protected SporeParticle(ClientLevel level, double x, double y, double z, SpriteSet sprites) {
        super(level, x, y, z, sprites, 0f);
        // No gravity: vertical motion is driven by the sink target in tick().
        this.gravity = 0f;
        this.swayPhase = this.random.nextFloat() * Mth.TWO_PI;
        this.colorBlend = this.random.nextFloat();
        this.baseScale = 0.1f + this.random.nextFloat() * 0.07f;
        // The sink speed is -0.007..-0.012 blocks per tick.
        this.sink = -0.007 - this.random.nextDouble() * 0.005;
        this.quadSize = this.baseScale;
        this.lifetime = 150 + this.random.nextInt(130);
        this.hasPhysics = false;
        this.xd = (this.random.nextDouble() - 0.5) * 0.008;
        this.yd = this.sink;
        this.zd = (this.random.nextDouble() - 0.5) * 0.008;
        this.setAlpha(0f);
    }

    @Override
    public void tick() {
        // super.tick() advances age and removes the particle at end of life. Alpha and colour are
        // set after it, so the values below are the ones drawn.
        super.tick();
        if (!this.isAlive()) {
            AmbientSpawner.release(ModParticles.SPORE);
            return;
        }

        // Soft horizontal sway so the drift isn't a straight line.
        this.xd += Mth.sin(this.age * 0.05f + this.swayPhase) * 0.0016f;
        this.zd += Mth.cos(this.age * 0.043f + this.swayPhase) * 0.0012f;
        this.xd *= 0.98;
        this.zd *= 0.98;
        // Ease the vertical speed toward the sink target.
        this.yd += (this.sink - this.yd) * 0.03;

        // Faint pulse of size and brightness.
        float breathe = 0.85f + Mth.sin(this.age * 0.06f + this.swayPhase) * 0.15f;
        // breathe ranges 0.70..1.0, so the size runs 1.075x..1.15x of baseScale.
        this.quadSize = this.baseScale * (0.90f + breathe * 0.25f);

        // Alpha: fade in over 14 ticks, a light shimmer, and a fade-out over the last 22 ticks.
        float shimmer = 0.92f + Mth.sin(this.age * 0.45f + this.swayPhase) * 0.08f;
        // Peak alpha is 0.78, reached 14 ticks after spawn.
        float a = 0.78f * Math.min(1f, this.age / 14f) * breathe * shimmer;
        if (this.age > this.lifetime - 22) {
            // Linear fade over the last 22 ticks. For example, 11 ticks before death the alpha is
            // halved.
            a *= (this.lifetime - this.age) / 22f;
        }
        this.setAlpha(a);

        // Per-particle hue: blend pale-bone <-> dusty-lilac so the drift isn't one flat colour.
        float c = Mth.clamp(this.colorBlend + Mth.sin(this.age * 0.03f + this.swayPhase) * 0.12f, 0f, 1f);
        // Mth.lerp(delta, start, end): c = 0 gives (0.84, 0.72, 0.95), and c = 1 gives (0.95,
        // 0.75, 0.88).
        this.setColor(Mth.lerp(c, 0.84f, 0.95f), Mth.lerp(c, 0.72f, 0.75f), Mth.lerp(c, 0.95f, 0.88f));
    }

    public static class Factory implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet spriteProvider;

        public Factory(SpriteSet spriteProvider) {
            this.spriteProvider = spriteProvider;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level,
                                       double x, double y, double z,
                                       double xSpeed, double ySpeed, double zSpeed, RandomSource random) {
            return new SporeParticle(level, x, y, z, this.spriteProvider);
        }
    }
}
