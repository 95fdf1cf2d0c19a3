package com.ap.ambientparticles.particle.client;

import com.ap.ambientparticles.AmbientConfig;
import com.ap.ambientparticles.client.AmbientSpawner;
import com.ap.ambientparticles.particle.ModParticles;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

/**
 * A small gold-lime firefly drawn as a single camera-facing quad. It wanders in soft loops broken
 * up by short darts and pauses, and glows with a two-sine pulse plus occasional flashes (sometimes
 * a quick double flash).
 *
 * <p>Client-only. Shortens its remaining life once the overworld clock leaves night (if
 * {@code firefliesNightOnly}). Size, far-distance boost and glow are read live from
 * {@link AmbientConfig}.
 */
public class FireflyParticle extends SingleQuadParticle {

    // Gold -> lime body colour; the core colour is blended in during a flash.
    private static final float GOLD_R = 1.0f, GOLD_G = 0.84f, GOLD_B = 0.36f;
    private static final float LIME_R = 0.6f, LIME_G = 1.0f, LIME_B = 0.42f;
    private static final float CORE_R = 1.0f, CORE_G = 0.98f, CORE_B = 0.8f;
    /** A tiny dust puff occasionally left behind at the peak of a flash. */
    private static final DustParticleOptions TRAIL =
            new DustParticleOptions(0xFFE0A832, 0.06f);

    /** Camera distance at which {@link #camDistanceFactor} reaches 1. */
    private static final float MAX_VISIBLE_DISTANCE = 160f;

    /** Far-distance boost, read live from config (0 = none, higher = farther fireflies larger,
     *  clamped 0..3). */
    private static float farScale() {
        return (float) Mth.clamp(
                AmbientConfig.INSTANCE.fireflyFarScale, 0.0, 3.0);
    }

    /** Size scale, read live from config (clamped 0.2..3). */
    private static float sizeScale() {
        return (float) Mth.clamp(
                AmbientConfig.INSTANCE.fireflySizeScale, 0.2, 3.0);
    }

    /** Glow/brightness scale, read live from config (clamped 0.5..2.5). */
    private static float glowScale() {
        return (float) Mth.clamp(
                AmbientConfig.INSTANCE.fireflyGlow, 0.5, 2.5);
    }

    private static final int STATE_CRUISE = 0;
    private static final int STATE_DART = 1;
    private static final int STATE_PAUSE = 2;

    private final float pulseSpeed;
    private final float pulseOffset;
    private final float baseScale;
    private final float colorBlend;
    /** Spawn distance 0=near..1=far, clamped. Sets the size boost and lifetime, and is the
     *  fallback for {@link #camDistanceFactor} when no camera is available. */
    private final float distanceT;

    private float wanderAngle;
    private float wanderAngleV;

    private final int flashInterval;
    private final int flashDuration;
    private int flashCountdown;
    private int flashAge = -1;

    private int stateTimer;
    private int state = STATE_CRUISE;
    private double dartX;
    private double dartY;
    private double dartZ;

    protected FireflyParticle(ClientLevel level, double x, double y, double z,
                              SpriteSet sprites, float distanceT) {
        super(level, x, y, z, sprites.get(0, 1));
        this.setSprite(sprites.get(this.random.nextInt(2), 1));
        this.wanderAngle = this.random.nextFloat() * Mth.TWO_PI;
        this.wanderAngleV = this.random.nextFloat() * Mth.TWO_PI;
        this.stateTimer = 50 + this.random.nextInt(90);
        this.colorBlend = this.random.nextFloat();
        // A small random initial drift so fireflies don't start out moving in step.
        this.xd = (this.random.nextDouble() - 0.5) * 0.015;
        this.yd = (this.random.nextDouble() - 0.5) * 0.006;
        this.zd = (this.random.nextDouble() - 0.5) * 0.015;
        // Far spawns get a larger base size (1 + 2.6*T^2).
        this.distanceT = Mth.clamp(distanceT, 0f, 1f);
        // Example: T = 0.5 gives 1 + 2.6 * 0.25 = 1.65x, and T = 1 gives 3.6x the base size.
        float far = 1f + 2.6f * this.distanceT * this.distanceT;
        this.baseScale = (0.029f + this.random.nextFloat() * 0.021f) * far * sizeScale();
        // Far fireflies live longer.
        this.lifetime = 120 + this.random.nextInt(120) + (int) (this.distanceT * 240);
        this.quadSize = this.baseScale;
        this.hasPhysics = false;
        this.pulseSpeed = 0.045f + this.random.nextFloat() * 0.055f;
        this.pulseOffset = this.random.nextFloat() * Mth.TWO_PI;
        this.flashInterval = 28 + this.random.nextInt(52);
        this.flashDuration = 16 + this.random.nextInt(16);
        // A random first countdown inside the interval keeps fireflies spawned together from
        // flashing in step.
        this.flashCountdown = this.random.nextInt(this.flashInterval);
        this.setColor(GOLD_R, GOLD_G, GOLD_B);
        // Starts invisible. updateGlow sets alpha on the first tick, fading in from zero.
        this.alpha = 0f;
    }

    @Override
    public void tick() {
        // The previous position is saved before moving so rendering can interpolate between ticks.
        this.xo = this.x;
        this.yo = this.y;
        this.zo = this.z;
        // Post-increment: the check uses the age from before this tick, so the particle lives for
        // lifetime + 1 ticks. The slot in AmbientSpawner is released right before removal, on this
        // path only.
        if (this.age++ >= this.lifetime) {
            AmbientSpawner.release(ModParticles.FIREFLY);
            this.remove();
            return;
        }
        this.updateMotion();

        // Outside night: end the lifetime shortly so the fade-out plays.
        long time = this.level.getOverworldClockTime() % 24000L;
        // The night window is 13000..23000 ticks of the day, inclusive. The clock is taken modulo
        // 24000, so the day count does not matter.
        boolean night = time >= 13000L && time <= 23000L;
        // Lifetime is only shortened while more than 20 ticks remain, so it is not pushed forward
        // on every tick. 20 ticks covers the 18-tick fade-out in updateGlow. For example, at age
        // 100 and lifetime 300 it becomes 120.
        if (!night && AmbientConfig.INSTANCE.firefliesNightOnly
                && this.age + 20 < this.lifetime) {
            this.lifetime = this.age + 20;
        }
        this.updateGlow();
    }

    private void updateMotion() {
        // Soft wander: two slowly wobbling yaw/pitch angles steer the drift in weaving arcs.
        if (this.state == STATE_CRUISE) {
            // Wander steering only runs while cruising. A dart takes its direction from the angles
            // at the moment it starts.
            this.wanderAngle += Mth.sin(this.age * 0.035f + this.pulseOffset) * 0.018f;
            this.wanderAngleV += Mth.cos(this.age * 0.027f + this.pulseOffset) * 0.014f;
            this.xd += Mth.cos(this.wanderAngle) * 0.0018;
            this.zd += Mth.sin(this.wanderAngle) * 0.0018;
            this.yd += Mth.sin(this.wanderAngleV) * 0.0009;
        }
        switch (this.state) {
            case STATE_CRUISE:
                if (--this.stateTimer <= 0) {
                    // On cruise end there is a 30% chance of a 5..10 tick dart and otherwise a
                    // 10..25 tick pause. A dart always ends in a 10..23 tick pause, and a pause
                    // returns to a 50..139 tick cruise.
                    if (this.random.nextFloat() < 0.30f) {
                        this.state = STATE_DART;
                        this.stateTimer = 5 + this.random.nextInt(6);
                        this.dartX = Mth.cos(this.wanderAngle);
                        this.dartZ = Mth.sin(this.wanderAngle);
                        this.dartY = Mth.sin(this.wanderAngleV) * 0.35;
                    } else {
                        this.state = STATE_PAUSE;
                        this.stateTimer = 10 + this.random.nextInt(16);
                    }
                }
                break;
            case STATE_DART:
                this.xd += this.dartX * 0.009;
                this.yd += this.dartY * 0.009;
                this.zd += this.dartZ * 0.009;
                if (--this.stateTimer <= 0) {
                    this.state = STATE_PAUSE;
                    this.stateTimer = 10 + this.random.nextInt(14);
                }
                break;
            default: // STATE_PAUSE
                // Pausing damps 10% per tick on top of the general 0.97 drag, so the firefly
                // brakes to a near stop.
                this.xd *= 0.90;
                this.yd *= 0.90;
                this.zd *= 0.90;
                if (--this.stateTimer <= 0) {
                    this.state = STATE_CRUISE;
                    this.stateTimer = 50 + this.random.nextInt(90);
                }
                break;
        }

        // Small jitter so no two drift identically, then clamp and apply light drag.
        this.xd += (this.random.nextDouble() - 0.5) * 0.0006;
        this.zd += (this.random.nextDouble() - 0.5) * 0.0006;
        this.yd += (this.random.nextDouble() - 0.5) * 0.00035;
        // Clamping comes before drag, so the speed after this tick is at most 0.03 * 0.97 = 0.0291
        // horizontally per axis and 0.01746 vertically.
        this.xd = Mth.clamp(this.xd, -0.03, 0.03);
        this.yd = Mth.clamp(this.yd, -0.018, 0.018);
        this.zd = Mth.clamp(this.zd, -0.03, 0.03);
        this.xd *= 0.97;
        this.yd *= 0.97;
        this.zd *= 0.97;
        this.move(this.xd, this.yd, this.zd);
    }

    /** 0 (at camera) .. 1 (at/beyond {@link #MAX_VISIBLE_DISTANCE}) — distance to the camera.
     *  Falls back to the spawn-time {@link #distanceT} when the client/renderer isn't available. */
    private float camDistanceFactor() {
        Minecraft mc = Minecraft.getInstance();
        // With no client or renderer, the spawn-time distance stands in for the camera distance.
        if (mc == null || mc.gameRenderer == null) {
            return this.distanceT;
        }
        Vec3 cam = mc.gameRenderer.mainCamera().position();
        double dx = this.x - cam.x;
        double dy = this.y - cam.y;
        double dz = this.z - cam.z;
        // Example: 80 blocks from the camera gives 80 / 160 = 0.5.
        return Mth.clamp((float) (Math.sqrt(dx * dx + dy * dy + dz * dz) / MAX_VISIBLE_DISTANCE),
                0f, 1f);
    }

    private void updateGlow() {
        float phase = this.age * this.pulseSpeed + this.pulseOffset;

        // Glow pulse: a slow sine plus a faster one (4.1x the phase).
        float on = (Mth.sin(phase) + 1f) / 2f;
        float breathe = (Mth.sin(phase * 4.1f + 1.3f) + 1f) / 2f;

        // Flash: quick rise then exponential decay; afterwards count down to the next one,
        // occasionally very soon for a double flash.
        float flash = 0f;
        // flashAge -1 means no flash is running and the countdown is active. Otherwise it counts
        // ticks into the current flash.
        if (this.flashAge >= 0) {
            this.flashAge++;
            if (this.flashAge > this.flashDuration) {
                this.flashAge = -1;
                // There is a 15% chance the next flash comes 8..15 ticks later (a double flash).
                // Otherwise it comes after the fixed per-particle interval.
                this.flashCountdown = this.random.nextFloat() < 0.15f
                        ? 8 + this.random.nextInt(8)
                        : this.flashInterval;
            } else {
                float f = (float) this.flashAge / this.flashDuration;
                // Ramps to full over 2.5 ticks, then decays to 0.25 + 0.75 * e^-4 ≈ 0.26 at the
                // end. Example: flashAge 1 of 20 gives 0.4 * (0.25 + 0.75 * e^-0.2) ≈ 0.35.
                flash = Math.min(1f, this.flashAge / 2.5f) * (0.25f + 0.75f * (float) Math.exp(-f * 4.0));
            }
        } else {
            this.flashCountdown--;
            if (this.flashCountdown <= 0) {
                this.flashAge = 0;
            }
        }

        // Farther fireflies glow a little brighter.
        float camFactor = this.camDistanceFactor();
        // The unscaled sum ranges from 0.30 to 1.44. After glowScale it is capped at 1 below.
        float glow = (0.30f + 0.18f * camFactor + on * 0.06f
                + breathe * 0.05f + flash * 0.85f)
                * glowScale();
        if (glow > 1f) glow = 1f;

        // The lower of an 18-tick fade-in ramp and an 18-tick fade-out ramp, so alpha is 0 at
        // birth and at death.
        float fade = Math.min(Math.min(1f, this.age / 18f), Math.min(1f, (this.lifetime - this.age) / 18f));
        this.alpha = Math.min(1f, (0.16f + glow * 0.92f) * fade);

        // Size follows brightness and grows with camera distance.
        float trim = 0.92f + glow * 0.12f;
        // Example: with farScale 1 at camera distance factor 1, the quad is drawn at double size.
        this.quadSize = this.baseScale * trim * (1f + farScale() * camFactor);

        // A strong flash at full fade-in occasionally leaves a tiny dust puff.
        if (flash > 0.9f && fade > 0.9f && this.random.nextFloat() < 0.012f) {
            this.level.addAlwaysVisibleParticle(TRAIL, true, this.x, this.y, this.z, 0, 0, 0);
        }

        // The per-particle blend drifts by ±0.08 over time. 0 is gold and 1 is lime.
        float c = Mth.clamp(this.colorBlend + Mth.sin(phase * 0.4f) * 0.08f, 0f, 1f);
        float cr = GOLD_R + (LIME_R - GOLD_R) * c;
        float cg = GOLD_G + (LIME_G - GOLD_G) * c;
        float cb = GOLD_B + (LIME_B - GOLD_B) * c;
        // Flash strength pulls the colour toward the pale core colour.
        float f = Mth.clamp(flash * 1.1f, 0f, 1f);
        this.setColor(cr + (CORE_R - cr) * f, cg + (CORE_G - cg) * f, cb + (CORE_B - cb) * f);
    }

    @Override
    public float getQuadSize(float partialTick) {
        return this.quadSize;
    }

    @Override
    public int getLightCoords(float partialTick) {
        return 15728880; // full brightness regardless of surrounding light
    }

    @Override
    protected SingleQuadParticle.Layer getLayer() {
        return SingleQuadParticle.Layer.TRANSLUCENT;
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
            // xSpeed carries the spawn distance factor (0 near .. 1 far).
            return new FireflyParticle(level, x, y, z, this.spriteProvider, (float) Mth.clamp(xSpeed, 0, 1));
        }
    }
}
