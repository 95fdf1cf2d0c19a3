/*
 * Runs stub worlds under the default config, changed per run, and checks which particle types the
 * spawner adds, how many stay alive and when its counters reset. Worlds come from Start.run's
 * key=value arguments, where time defaults to 18000 (night) and ground to grass_block. A tick
 * listener registered in boot records each type's highest alive count into MOST_ALIVE, which run
 * clears. The tests share AmbientConfig.INSTANCE and the spawner's state, so run first leaves the
 * previous world.
 */
package com.ap.ambientparticles.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ap.ambientparticles.AmbientConfig;
import com.ap.ambientparticles.particle.ModParticles;

import host.Start;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AmbientSpawnerTest {
    /** Every rule has its ground here; at night, in a dark forest. */
    private static final String MIXED =
            "biome=forest sky=3 ground=oak_leaves,poppy,water,snow_block,magma_block,mycelium,podzol,ice,grass_block";

    /** The most particles of each type alive at the end of any tick of the last run. */
    private static final Map<SimpleParticleType, Integer> MOST_ALIVE = new HashMap<>();

    @BeforeAll
    static void boot() throws Exception {
        Start.boot();
        // Registered after the spawner's listener, so it sees each tick's spawns.
        ClientTickEvents.END_LEVEL_TICK.register(level -> BuiltInRegistries.PARTICLE_TYPE.entrySet().forEach(
                e -> MOST_ALIVE.merge(e.getValue(), level.alive(e.getValue()), Math::max)));
    }

    /** Leaves the last world, then runs a new one under the default config changed by {@code settings}. */
    private static ClientLevel run(Consumer<AmbientConfig> settings, String... args) {
        Start.leave();
        AmbientConfig.reloadIfChanged(); // reads the file once; it is not changed again here
        // Replaced after the reload, so each run starts from the defaults plus settings, whatever
        // the file holds.
        AmbientConfig.INSTANCE = new AmbientConfig();
        settings.accept(AmbientConfig.INSTANCE);
        MOST_ALIVE.clear();
        return Start.run(args);
    }

    private static void assertSpawns(SimpleParticleType type, String args) {
        // The time stays at the 18000 default unless args sets one, and args doubles as the
        // failure message.
        assertTrue(run(c -> { }, (args + " ticks=60").split(" ")).spawned(type) > 0, args);
    }

    @Test
    void eachRuleSpawnsItsTypeInAWorldMadeForIt() {
        assertSpawns(ModParticles.MOON_MOTE, "biome=forest sky=8");
        assertSpawns(ModParticles.LEAF_DRIFT, "time=6000 ground=oak_leaves");
        assertSpawns(ModParticles.POLLEN_GLOW, "time=6000 ground=poppy");
        assertSpawns(ModParticles.WATER_SPARK, "time=6000 ground=water");
        // The same world as the line above, but with water sparks switched off none appear.
        assertEquals(0, run(c -> c.waterSparks = false, "time=6000", "ground=water", "ticks=60")
                .spawned(ModParticles.WATER_SPARK));
        assertSpawns(ModParticles.FROST_SPARK, "time=6000 ground=snow_block");
        assertSpawns(ModParticles.EMBER_MOTE, "time=6000 ground=magma_block");
        assertSpawns(ModParticles.AURORA_MOTE, "ground=ice");
        assertSpawns(ModParticles.SPORE, "time=6000 ground=mycelium");
        // No mycelium here: a forest at sky light 5 is enough for spores.
        assertSpawns(ModParticles.SPORE, "time=6000 biome=forest sky=5");
        assertSpawns(ModParticles.DEADWOOD_MIST, "time=6000 ground=podzol");
        assertSpawns(ModParticles.DEADWOOD_MIST, "time=6000 ground=oak_log");
    }

    @Test
    void firefliesComeAtNightAndByDayOnlyWhenNotNightOnly() {
        // At 18000 fireflies appear and at 6000 they don't, unless night-only is switched off.
        assertTrue(run(c -> { }, "time=18000", "ticks=30").spawned(ModParticles.FIREFLY) > 0);
        assertEquals(0, run(c -> { }, "time=6000", "ticks=30").spawned(ModParticles.FIREFLY));
        assertTrue(run(c -> c.firefliesNightOnly = false, "time=6000", "ticks=30").spawned(ModParticles.FIREFLY) > 0);
    }

    @Test
    void eachTypeFillsButNeverPassesItsCapAndTheDeadFreeTheirSlots() {
        Map<String, Integer> caps = Map.of("firefly", 510, "spore", 80, "deadwood_mist", 60, "moon_mote", 80,
                "leaf_drift", 65, "water_spark", 50, "pollen_glow", 65, "frost_spark", 14, "ember_mote", 50,
                "aurora_mote", 65);
        ClientLevel level = run(c -> { }, (MIXED + " ticks=500").split(" "));
        BuiltInRegistries.PARTICLE_TYPE.entrySet().forEach(e -> {
            int cap = caps.get(e.getKey().path());
            // A most-alive count equal to the cap shows the type filled its cap without passing
            // it, and a spawn count above the cap shows that dead particles freed slots for new
            // ones.
            assertEquals(cap, MOST_ALIVE.get(e.getValue()), e.getKey() + " most alive");
            assertTrue(level.spawned(e.getValue()) > cap, e.getKey() + " spawned " + level.spawned(e.getValue()));
        });
    }

    @Test
    void nothingSpawnsWithEveryTypeSwitchedOff() {
        // The chained assignment sets all ten flags to false, and with no ticks= argument the run
        // lasts Start's default of 400 ticks.
        ClientLevel level = run(c -> c.fireflies = c.spores = c.deadwoodMist = c.moonMotes = c.leafDrift
                = c.waterSparks = c.pollenGlow = c.frostSparks = c.emberMotes = c.auroraMotes = false, MIXED.split(" "));
        BuiltInRegistries.PARTICLE_TYPE.entrySet().forEach(
                e -> assertEquals(0, level.spawned(e.getValue()), e.getKey().toString()));
    }

    @Test
    void aFireflysLifeIsCutShortByDay() {
        // The clock runs from 22990 to 23050 over 60 ticks, so the fireflies spawned at night must
        // all be gone by the end.
        ClientLevel level = run(c -> { }, "time=22990", "ticks=60");
        assertTrue(level.spawned(ModParticles.FIREFLY) > 0);
        assertEquals(0, level.alive(ModParticles.FIREFLY));
    }

    @Test
    void disconnectResetsTheCounters() {
        ClientLevel first = run(c -> { }, "time=6000", "ground=snow_block", "ticks=100");
        assertTrue(first.alive(ModParticles.FROST_SPARK) > 0);
        // Still joined: the first world's frost sparks hold their slots, though they no longer tick.
        ClientLevel again = Start.run("time=6000", "ground=snow_block", "ticks=30");
        assertTrue(again.spawned(ModParticles.FROST_SPARK) <= 14 - first.alive(ModParticles.FROST_SPARK));
        Start.leave();
        // After DISCONNECT the counters are back at zero, and 30 ticks fill exactly the cap of 14.
        assertEquals(14, Start.run("time=6000", "ground=snow_block", "ticks=30").spawned(ModParticles.FROST_SPARK));
    }
}
