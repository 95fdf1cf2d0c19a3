/*
 * Binds each particle type registered by ModParticles to the client factory that builds its
 * particles, then starts the ambient spawner and hooks a counter reset to server disconnects.
 * Three types have their own particle classes, while the seven mote types share one factory class
 * that is told apart by the Kind constant it is given. All of this runs once, when the client
 * initializes.
 */
package com.ap.ambientparticles.client;

import com.ap.ambientparticles.particle.ModParticles;
import com.ap.ambientparticles.particle.client.AmbientMoteParticle;
import com.ap.ambientparticles.particle.client.DeadwoodMistParticle;
import com.ap.ambientparticles.particle.client.FireflyParticle;
import com.ap.ambientparticles.particle.client.SporeParticle;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.particle.v1.ParticleProviderRegistry;

public class AmbientParticlesClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // ---- 파티클 타입별 팩토리 등록 ----
        ParticleProviderRegistry registry = ParticleProviderRegistry.getInstance();

        // The constructor reference takes the single argument the registry passes to each
        // provider, just as the mote lambdas below pass theirs on as set.
        registry.register(ModParticles.FIREFLY,
                FireflyParticle.Factory::new);

        registry.register(ModParticles.SPORE,
                SporeParticle.Factory::new);
        registry.register(ModParticles.DEADWOOD_MIST,
                DeadwoodMistParticle.Factory::new);

        // ---- 분위기 모트 입자 7종 ----
        // 단일 AmbientMoteParticle 클래스를 Kind 상수로 구분해 공유한다.
        registry.register(ModParticles.MOON_MOTE,
                set -> new AmbientMoteParticle.Factory(set, AmbientMoteParticle.Kind.MOON_MOTE));
        // Each Kind must match the type it is registered under, or that type's particles would
        // take another mote's behaviour.
        registry.register(ModParticles.LEAF_DRIFT,
                set -> new AmbientMoteParticle.Factory(set, AmbientMoteParticle.Kind.LEAF_DRIFT));
        registry.register(ModParticles.WATER_SPARK,
                set -> new AmbientMoteParticle.Factory(set, AmbientMoteParticle.Kind.WATER_SPARK));
        registry.register(ModParticles.POLLEN_GLOW,
                set -> new AmbientMoteParticle.Factory(set, AmbientMoteParticle.Kind.POLLEN_GLOW));
        registry.register(ModParticles.FROST_SPARK,
                set -> new AmbientMoteParticle.Factory(set, AmbientMoteParticle.Kind.FROST_SPARK));
        registry.register(ModParticles.EMBER_MOTE,
                set -> new AmbientMoteParticle.Factory(set, AmbientMoteParticle.Kind.EMBER_MOTE));
        registry.register(ModParticles.AURORA_MOTE,
                set -> new AmbientMoteParticle.Factory(set, AmbientMoteParticle.Kind.AURORA_MOTE));

        // ---- 환경 입자 스포너 ----
        AmbientSpawner.register();
        // 서버 연결이 끊기면 스포너 카운터를 초기화한다.
        ClientPlayConnectionEvents.DISCONNECT.register((h, mc) -> AmbientSpawner.resetCounters());
    }
}
