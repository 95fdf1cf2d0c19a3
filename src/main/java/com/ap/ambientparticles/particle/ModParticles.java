package com.ap.ambientparticles.particle;

import com.ap.ambientparticles.AmbientParticles;

import net.fabricmc.fabric.api.particle.v1.FabricParticleTypes;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/**
 * Custom particle type registry.
 * Particle types are created via Fabric's API and registered into the particle type registry.
 */
public final class ModParticles {

    // ─── Particle type instances ───────────────────────────────────────

    /** Firefly mote */
    public static final SimpleParticleType FIREFLY       = FabricParticleTypes.simple();

    /** Spore */
    public static final SimpleParticleType SPORE         = FabricParticleTypes.simple();

    /** Pale mist wisp */
    public static final SimpleParticleType DEADWOOD_MIST = FabricParticleTypes.simple();

    /** Cool blue mote */
    public static final SimpleParticleType MOON_MOTE     = FabricParticleTypes.simple();

    /** Autumn leaf gently falling */
    public static final SimpleParticleType LEAF_DRIFT    = FabricParticleTypes.simple();

    /** Rising blue water spark */
    public static final SimpleParticleType WATER_SPARK   = FabricParticleTypes.simple();

    /** Warm yellowish pollen glow */
    public static final SimpleParticleType POLLEN_GLOW   = FabricParticleTypes.simple();

    /** Icy blue/white sparkle */
    public static final SimpleParticleType FROST_SPARK   = FabricParticleTypes.simple();

    /** Warm orange ember mote */
    public static final SimpleParticleType EMBER_MOTE    = FabricParticleTypes.simple();

    /** Green-teal shimmer */
    public static final SimpleParticleType AURORA_MOTE   = FabricParticleTypes.simple();

    // ─── Registration ─────────────────────────────────────────────────

    private ModParticles() {}

    /**
     * Must run once during mod initialization, before any of these types is spawned. Registering
     * an id twice, or after the registry is frozen, throws.
     */
    public static void register() {
        // The client particles pass these same field instances to AmbientSpawner.release, so each
        // field must be registered under exactly one name here.
        register("firefly",       FIREFLY);
        register("spore",         SPORE);
        register("deadwood_mist", DEADWOOD_MIST);
        register("moon_mote",     MOON_MOTE);
        register("leaf_drift",    LEAF_DRIFT);
        register("water_spark",   WATER_SPARK);
        register("pollen_glow",   POLLEN_GLOW);
        register("frost_spark",   FROST_SPARK);
        register("ember_mote",    EMBER_MOTE);
        register("aurora_mote",   AURORA_MOTE);
    }

    private static void register(String name, SimpleParticleType type) {
        // Each id becomes "ambientparticles:<name>". The name must be a valid identifier path
        // (lowercase letters, digits, '_', '-', '.', '/'), or creating the identifier throws.
        Registry.register(
                BuiltInRegistries.PARTICLE_TYPE,
                Identifier.fromNamespaceAndPath(AmbientParticles.MOD_ID, name),
                type
        );
    }
}
