/*
 * Runs one client-side glowing mote whose look and motion depend on a Kind that its Factory fixes.
 * The constructor picks per-kind colour endpoints, sway, lift, size, lifetime and starting
 * velocity. Each tick then bends the velocity with a phase-offset sway, adds the kind's constant
 * lift, and works out alpha, size and colour again from age, so the visible state is not built up
 * from one tick to the next. When the base tick ends the particle's life, the mote passes its
 * registered type to AmbientSpawner.release and stops.
 */
package com.ap.ambientparticles.particle.client;

import com.ap.ambientparticles.client.AmbientSpawner;
import com.ap.ambientparticles.particle.ModParticles;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SimpleAnimatedParticle;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

/**
 * Shared client-side mote used for moon motes, leaf drift, water sparks, pollen,
 * frost sparks, embers and aurora shimmer.
 *
 * Each kind has its own colour gradient, sway behaviour, drift direction and speed.
 * The ember/frost/water spark kinds add random upward gusts and a stronger twinkle.
 */
public class AmbientMoteParticle extends SimpleAnimatedParticle {

    /**
     * Each constant maps to exactly one registered type in typeForKind, so adding a kind needs a
     * case both there and in the constructor switch.
     */
    public enum Kind { MOON_MOTE, LEAF_DRIFT, WATER_SPARK, POLLEN_GLOW, FROST_SPARK, EMBER_MOTE, AURORA_MOTE }

    private final Kind kind;
    /**
     * Random offset in 0..2π that is added to every sine, so motes spawned together do not sway,
     * twinkle or change colour in step.
     */
    private final float phase;

    // Per-kind tuning
    private float r1, g1, b1, r2, g2, b2;
    /**
     * Sway frequency and strength, and a lift added to yd every tick; lift is negative only for
     * LEAF_DRIFT, which sinks.
     */
    private float swaySpeed, swayAmt;
    private double lift;
    /**
     * NaN means no ceiling; only EMBER_MOTE sets a real height.
     */
    private double ceilingY = Double.NaN;
    /**
     * Rate of the colour cycle between the r1/g1/b1 and r2/g2/b2 endpoints.
     */
    private float mixSpeed;
    /**
     * Spawn size kept so the per-tick size pulse scales from it instead of compounding on the last
     * tick's size.
     */
    private final float baseQuad;
    private float alphaMul = 1.0f;

    private AmbientMoteParticle(ClientLevel level, double x, double y, double z,
                                SpriteSet sprites, Kind kind) {
        super(level, x, y, z, sprites, 0.0f);
        this.kind = kind;
        this.phase = this.random.nextFloat() * Mth.TWO_PI;
        // Turns off block collision, so motes pass through terrain.
        this.hasPhysics = false;

        switch (kind) {
            case MOON_MOTE -> {
                r1=0.66f; g1=0.85f; b1=1.0f;
                r2=0.40f; g2=0.60f; b2=1.0f;
                swaySpeed=0.9f; swayAmt=0.55f;
                lift=0.0016;
                mixSpeed=0.05f;
                quadSize = 0.042f + this.random.nextFloat() * 0.033f;
                lifetime = 90 + this.random.nextInt(70);
                xd = (this.random.nextDouble()-0.5)*0.005;
                zd = (this.random.nextDouble()-0.5)*0.005;
                yd = 0.0015 + this.random.nextDouble()*0.0015;
            }
            case LEAF_DRIFT -> {
                r1=1.0f; g1=0.78f; b1=0.30f;
                r2=0.90f; g2=0.48f; b2=0.14f;
                swaySpeed=1.1f; swayAmt=1.3f;
                lift=-0.0032;
                mixSpeed=0.045f;
                quadSize = 0.038f + this.random.nextFloat() * 0.028f;
                lifetime = 100 + this.random.nextInt(80);
                xd = (this.random.nextDouble()-0.5)*0.010;
                zd = (this.random.nextDouble()-0.5)*0.010;
                yd = -0.003 - this.random.nextDouble()*0.002;
            }
            case WATER_SPARK -> {
                r1=0.52f; g1=0.92f; b1=1.0f;
                r2=0.26f; g2=0.60f; b2=1.0f;
                swaySpeed=1.6f; swayAmt=0.18f;
                lift=0.020;
                mixSpeed=0.12f;
                quadSize = 0.042f + this.random.nextFloat() * 0.030f;
                lifetime = 40 + this.random.nextInt(38);
                xd = (this.random.nextDouble()-0.5)*0.008;
                zd = (this.random.nextDouble()-0.5)*0.008;
                yd = 0.016 + this.random.nextDouble()*0.010;
            }
            case POLLEN_GLOW -> {
                r1=1.0f; g1=0.90f; b1=0.45f;
                r2=1.0f; g2=0.66f; b2=0.20f;
                swaySpeed=0.55f; swayAmt=1.8f;
                lift=0.0008;
                mixSpeed=0.05f;
                quadSize = 0.042f + this.random.nextFloat() * 0.035f;
                lifetime = 100 + this.random.nextInt(70);
                xd = (this.random.nextDouble()-0.5)*0.004;
                zd = (this.random.nextDouble()-0.5)*0.004;
                yd = 0.0008 + this.random.nextDouble()*0.0012;
            }
            case FROST_SPARK -> {
                r1=0.85f; g1=0.96f; b1=1.0f;
                r2=0.62f; g2=0.82f; b2=1.0f;
                swaySpeed=1.5f; swayAmt=0.25f;
                lift=0.0015;
                mixSpeed=0.10f;
                quadSize = 0.022f + this.random.nextFloat() * 0.014f;
                lifetime = 55 + this.random.nextInt(45);
                xd = (this.random.nextDouble()-0.5)*0.012;
                zd = (this.random.nextDouble()-0.5)*0.012;
                yd = 0.004 + this.random.nextDouble()*0.003;
            }
            case EMBER_MOTE -> {
                // Hot ember motes rising a short distance before being capped.
                r1=1.0f; g1=0.52f; b1=0.12f;
                r2=1.0f; g2=0.16f; b2=0.03f;
                swaySpeed=1.2f; swayAmt=0.4f;
                lift=0.0080;
                mixSpeed=0.09f;
                quadSize = 0.040f + this.random.nextFloat() * 0.030f;
                lifetime = 70 + this.random.nextInt(50);
                xd = (this.random.nextDouble()-0.5)*0.006;
                zd = (this.random.nextDouble()-0.5)*0.006;
                yd = 0.006 + this.random.nextDouble()*0.006;
                // Caps embers at 0.4 blocks above their spawn height, measured after super() has
                // set this.y.
                ceilingY = this.y + 0.4;     // tight lift-limit
            }
            case AURORA_MOTE -> {
                // Cool green-teal motes with slow, wide sway and a long life.
                r1=0.48f; g1=1.0f;  b1=0.78f;
                r2=0.26f; g2=0.74f; b2=0.72f;
                swaySpeed=0.7f;  swayAmt=1.2f;
                lift=0.0026;
                mixSpeed=0.06f;
                quadSize = 0.048f + this.random.nextFloat() * 0.037f;
                lifetime = 110 + this.random.nextInt(80);
                xd = (this.random.nextDouble()-0.5)*0.008;
                zd = (this.random.nextDouble()-0.5)*0.008;
                yd = 0.003 + this.random.nextDouble()*0.003;
            }
        }

        this.baseQuad = quadSize;
        // Halves frost sparks' final alpha on every tick.
        if (kind == Kind.FROST_SPARK) this.alphaMul = 0.5f;
        this.setColor(r1, g1, b1);
        // Starts invisible; the first tick's fade-in gives the first visible alpha.
        this.setAlpha(0.0f);
    }

    @Override
    public void tick() {
        super.tick();
        // The base tick may have just expired the particle, so release happens exactly once and
        // nothing below runs on a dead mote.
        if (!this.isAlive()) { AmbientSpawner.release(typeForKind()); return; }

        // Ceiling lift-limit for embers — clamp position + small bounce (negated yd)
        if (!Double.isNaN(ceilingY) && this.y > ceilingY) {
            this.setPos(this.x, ceilingY, this.z);
            // Reverses and shrinks the vertical speed, for example 0.012 becomes -0.003, so the
            // ember dips back instead of sticking at the cap.
            this.yd *= -0.25;     // tiny downward nudge
        }

        // Gentle sway in horizontal plane
        float sway = this.age * swaySpeed + phase;
        // The cosine uses a 0.83× frequency so x and z sway are out of step and trace a wandering
        // loop rather than a line; small random jitter is added on top.
        this.xd += Mth.sin(sway) * 0.0011f * swayAmt + (this.random.nextDouble()-0.5)*0.0006;
        this.zd += Mth.cos(sway * 0.83f) * 0.0011f * swayAmt + (this.random.nextDouble()-0.5)*0.0006;
        // Damping by 0.965 per tick keeps the accumulated sway and jitter from building into
        // steady horizontal drift.
        this.xd *= 0.965; this.zd *= 0.965;
        this.yd += lift;

        // Random upward gust on twinkling kinds (embers, frost, water)
        if (kind == Kind.EMBER_MOTE || kind == Kind.FROST_SPARK || kind == Kind.WATER_SPARK) {
            // About a 1.2% chance per tick of an extra 0.006 upward kick.
            if (this.random.nextFloat() < 0.012f) {
                this.yd += 0.006;
            }
        }

        // Fade in over the first 14 ticks, fade out over the last 18 ticks
        float fadeIn = Math.min(1.0f, this.age / 14.0f);
        // Example with lifetime 100: at age 7 fadeIn is 0.5, at age 91 fadeOut is 9/18 = 0.5, and
        // both are 1.0 in between.
        float fadeOut = Math.min(1.0f, (this.lifetime - this.age) / 18.0f);

        // Twinkle pulse
        float twinkle = 0.82f + Mth.sin(this.age * 0.11f + phase) * 0.18f;
        // twinkle ranges from 0.64 to 1.0 and tt from 0.5 to 1.0; the spark kinds swap tt for a
        // faster one that ranges from 0.10 to 1.0, so they flicker harder.
        float tt = 0.75f + Mth.sin(this.age * 0.19f + phase) * 0.25f;
        if (kind == Kind.EMBER_MOTE || kind == Kind.FROST_SPARK
                || kind == Kind.WATER_SPARK) tt = 0.55f + Mth.sin(this.age * 0.29f + phase) * 0.45f;
        this.setAlpha(fadeIn * fadeOut * twinkle * tt * alphaMul);

        // twinkle from 0.64 to 1.0 gives a scale from about 1.04 to 1.14 times baseQuad.
        this.quadSize = baseQuad * (0.86f + twinkle * 0.28f);

        // Colour cycle
        float mix = (Mth.sin(this.age * mixSpeed + phase) + 1.0f) / 2.0f;
        // mix maps the sine from -1..1 to 0..1, so the colour swings between the two endpoints and
        // never goes past either.
        this.setColor(lerp(r1, r2, mix), lerp(g1, g2, mix), lerp(b1, b2, mix));
    }

    private static float lerp(float a, float b, float t) { return a + (b - a) * t; }

    @Override
    public int getLightCoords(float tickDelta) { return 0xF000F0; }

    @Override
    public SingleQuadParticle.Layer getLayer() {
        // Translucent layer so the per-tick alpha is blended.
        return SingleQuadParticle.Layer.TRANSLUCENT;
    }

    private SimpleParticleType typeForKind() {
        return switch (kind) {
            case MOON_MOTE  -> ModParticles.MOON_MOTE;
            case LEAF_DRIFT -> ModParticles.LEAF_DRIFT;
            case WATER_SPARK  -> ModParticles.WATER_SPARK;
            case POLLEN_GLOW  -> ModParticles.POLLEN_GLOW;
            case FROST_SPARK  -> ModParticles.FROST_SPARK;
            case EMBER_MOTE   -> ModParticles.EMBER_MOTE;
            case AURORA_MOTE  -> ModParticles.AURORA_MOTE;
        };
    }

    /**
     * One factory per Kind; it ignores the requested velocity and random source because the
     * constructor sets its own motion.
     */
    public static class Factory implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;
        private final Kind kind;
        public Factory(SpriteSet sprites, Kind kind) { this.sprites = sprites; this.kind = kind; }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level,
                                       double x, double y, double z,
                                       double vx, double vy, double vz,
                                       RandomSource random) {
            return new AmbientMoteParticle(level, x, y, z, sprites, kind);
        }
    }
}
