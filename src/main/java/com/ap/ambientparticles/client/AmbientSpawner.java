/*
 * Spawns client-side ambient particles around the player once per level tick, picking each
 * particle's kind from nearby blocks, biome, light and time of day. onWorldTick, hooked in by
 * register, counts ticks against an interval that shrinks as the player's smoothed speed rises. On
 * each spawn pass it samples random surface cells within 16 blocks and hands each one to
 * trySpawnAt, which tries kinds in a fixed order and places at most one particle per cell;
 * spawnFillFireflies separately scatters fireflies out to the render radius. Per-kind counters go
 * up at spawn and down through release, and every spawn path checks them against caps first.
 * resetCounters clears this shared static state.
 */
package com.ap.ambientparticles.client;

import com.ap.ambientparticles.AmbientConfig;
import com.ap.ambientparticles.AmbientParticles;
import com.ap.ambientparticles.particle.ModParticles;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.tags.BiomeTags;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public class AmbientSpawner {
    private static final Random RANDOM = new Random();

    /**
     * Used only while the player stands still; walking passes every 2 ticks and sprinting every
     * tick.
     */
    private static final int SPAWN_INTERVAL_TICKS = 3;
    /**
     * The fill radius is min(160, max(96, renderChunks*16)): 8 chunks gives 128, 4 chunks gives 64
     * raised to 96, and 12 chunks gives 192 cut to 160.
     */
    private static final int FIREFLY_FAR_RADIUS = 160;      // 플레이어 중심 반경(블록) 상한
    private static final int FIREFLY_MIN_RADIUS = 96;       // 하한 — 최소 6청크 반경 보장
    private static final int FIREFLY_FILL_SAMPLES = 72;     // 스폰 주기당 원거리 반딧불 위치 샘플

    /**
     * Ticks since the last spawn pass, compared against the speed-dependent interval.
     */
    private static int tickCounter = 0;
    /**
     * Makes the fill-radius log line appear once, until resetCounters clears it.
     */
    private static boolean fillLogged = false;

    /**
     * Counts level ticks so the config file is checked for changes every 40 ticks.
     */
    private static int configCheckTimer = 0;

    // 플레이어 이동 방향 + 평활화된 이동 속도
    private static double lastPlayerX = Double.NaN, lastPlayerZ = Double.NaN;
    /**
     * Exponential moving average of horizontal blocks moved per tick, used to classify walking and
     * sprinting.
     */
    private static double smoothedSpeed = 0.0;
    /**
     * Unit vector of the last movement; it keeps its old value while the player moves 0.01 blocks
     * or less in a tick.
     */
    private static double moveDirX = 0.0, moveDirZ = 0.0;

    // 파티클 종류별 동시 생존 개체 상한
    private static final int MAX_FIREFLIES = 340;
    private static final int MAX_SPORES = 80;
    private static final int MAX_MIST = 60;
    private static final int MAX_MOON_MOTES = 80;

    private static final int MAX_LEAF_DRIFTS = 65;   // 숲 낙엽
    private static final int MAX_WATER_SPARKS = 50;  // 물결 반짝임
    private static final int MAX_POLLEN_GLOWS = 65;  // 화분빛

    private static final int MAX_FROST_SPARKS = 14;
    private static final int MAX_EMBER_MOTES = 50;
    private static final int MAX_AURORA_MOTES = 65;

    // 생존 개체 카운터 — 스폰 시 증가, 파티클 제거 시 release()로 감소
    private static final AtomicInteger fireflyCount = new AtomicInteger(0);
    private static final AtomicInteger sporeCount = new AtomicInteger(0);
    private static final AtomicInteger mistCount = new AtomicInteger(0);
    private static final AtomicInteger moonMoteCount = new AtomicInteger(0);
    private static final AtomicInteger leafDriftCount = new AtomicInteger(0);
    private static final AtomicInteger waterSparkCount = new AtomicInteger(0);
    private static final AtomicInteger pollenGlowCount = new AtomicInteger(0);
    private static final AtomicInteger frostSparkCount = new AtomicInteger(0);
    private static final AtomicInteger emberMoteCount = new AtomicInteger(0);
    private static final AtomicInteger auroraMoteCount = new AtomicInteger(0);

    public static void register() {
        // END_LEVEL_TICK runs onWorldTick once after each client level tick.
        ClientTickEvents.END_LEVEL_TICK.register(AmbientSpawner::onWorldTick);
    }

    /**
     * Zeroes every counter without touching live particles, and sets the last position to NaN so
     * the next tick only records the position instead of measuring a jump from the old spot.
     */
    public static void resetCounters() {
        tickCounter = 0;
        lastPlayerX = Double.NaN; lastPlayerZ = Double.NaN;
        smoothedSpeed = 0;
        moveDirX = 0; moveDirZ = 0;
        fireflyCount.set(0);
        fillLogged = false;
        sporeCount.set(0);
        mistCount.set(0);
        moonMoteCount.set(0);
        leafDriftCount.set(0);
        waterSparkCount.set(0);
        pollenGlowCount.set(0);
        frostSparkCount.set(0);
        emberMoteCount.set(0);
        auroraMoteCount.set(0);
    }

    /** 파티클이 사라질 때 해당 타입의 카운터를 감소시킴. */
    public static void release(SimpleParticleType type) {
        // Each decrement is floored at 0, so a release that arrives after resetCounters cannot
        // push a count negative; types not listed here are ignored.
        if (type == ModParticles.FIREFLY) {
            fireflyCount.updateAndGet(n -> Math.max(0, n - 1));
        } else if (type == ModParticles.SPORE) {
            sporeCount.updateAndGet(n -> Math.max(0, n - 1));
        } else if (type == ModParticles.DEADWOOD_MIST) {
            mistCount.updateAndGet(n -> Math.max(0, n - 1));
        } else if (type == ModParticles.MOON_MOTE) {
            moonMoteCount.updateAndGet(n -> Math.max(0, n - 1));
        } else if (type == ModParticles.LEAF_DRIFT) {
            leafDriftCount.updateAndGet(n -> Math.max(0, n - 1));
        } else if (type == ModParticles.WATER_SPARK) {
            waterSparkCount.updateAndGet(n -> Math.max(0, n - 1));
        } else if (type == ModParticles.POLLEN_GLOW) {
            pollenGlowCount.updateAndGet(n -> Math.max(0, n - 1));
        } else if (type == ModParticles.FROST_SPARK) {
            frostSparkCount.updateAndGet(n -> Math.max(0, n - 1));
        } else if (type == ModParticles.EMBER_MOTE) {
            emberMoteCount.updateAndGet(n -> Math.max(0, n - 1));
        } else if (type == ModParticles.AURORA_MOTE) {
            auroraMoteCount.updateAndGet(n -> Math.max(0, n - 1));
        }
    }

    private static void onWorldTick(ClientLevel level) {
        // Runs before the player check, so config reloads continue even while no player exists.
        if (++configCheckTimer >= 40) {
            configCheckTimer = 0;
            AmbientConfig.reloadIfChanged();
        }

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        double px = mc.player.getX();
        double pz = mc.player.getZ();

        // NaN marks the first tick after a reset; that tick stores the position and skips the
        // speed update.
        if (!Double.isNaN(lastPlayerX)) {
            double mdx = px - lastPlayerX;
            double mdz = pz - lastPlayerZ;
            double dist = Math.sqrt(mdx * mdx + mdz * mdz);
            // Weights the new step by 0.3. Starting from 0 at a steady 0.2 blocks per tick, the
            // average goes 0.06, 0.102, 0.131, so walking is detected on the third tick.
            smoothedSpeed = smoothedSpeed * 0.7 + dist * 0.3;
            if (dist > 0.01) {
                moveDirX = mdx / dist;
                moveDirZ = mdz / dist;
            }
        }
        lastPlayerX = px;
        lastPlayerZ = pz;

        boolean isWalking = smoothedSpeed > 0.12;
        boolean isSprinting = smoothedSpeed > 0.55;

        // Sprinting implies walking because 0.55 exceeds 0.12, so the checks run from fastest to
        // slowest.
        int effectiveInterval = isSprinting ? 1 : (isWalking ? 2 : SPAWN_INTERVAL_TICKS);

        tickCounter++;
        // The counter resets only when a pass runs, so a speed change takes effect on the next
        // comparison.
        if (tickCounter < effectiveInterval) return;
        tickCounter = 0;

        AmbientConfig config = AmbientConfig.INSTANCE;
        // Returns before sampling when every particle kind is switched off.
        if (!config.fireflies && !config.spores && !config.deadwoodMist
                && !config.moonMotes && !config.leafDrift
                && !config.waterSparks && !config.pollenGlow
                && !config.frostSparks && !config.emberMotes
                && !config.auroraMotes) return;

        boolean isNight = isNight(level);

        // Returns early, which also skips the far firefly fill, when every enabled kind is at its
        // cap.
        if (allCapsFull(config)) return; // 상한 꽉차면 대기

        BlockPos playerPos = mc.player.blockPosition();
        int radius = 16;
        // samples = 40 + int(density*20): density 1.0 gives 60, plus 8 at night, 8 while walking
        // and 8 more while sprinting, so the maximum is 80 + 24 = 104.
        double density = clamp(config.density, 0.25, 2.0);
        int samples = 40 + (int) (density * 20.0);
        if (isNight) samples += 8;
        if (isWalking) samples += 8;
        if (isSprinting) samples += 8;

        for (int i = 0; i < samples; i++) {
            // Offsets are uniform over a 33-by-33 square centred on the player's block.
            int dx = RANDOM.nextInt(radius * 2 + 1) - radius;
            int dz = RANDOM.nextInt(radius * 2 + 1) - radius;
            int x = playerPos.getX() + dx;
            int z = playerPos.getZ() + dz;
            // Skips columns in chunks that are not loaded; SCAN_POS is reused for each check.
            if (!level.hasChunkAt(SCAN_POS.set(x, playerPos.getY(), z))) continue;

            // The MOTION_BLOCKING heightmap gives the first y above the column's top
            // movement-blocking block, so the cell is usually the air just above the ground or
            // canopy.
            int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z);
            BlockPos surface = SURFACE_POS.set(x, y, z);

            // trySpawnAt receives SURFACE_POS itself, so it must finish reading it before the next
            // sample overwrites it.
            trySpawnAt(level, surface, config, isNight);
        }

        // 근접 샘플과 별도로 렌더 반경 전체에 반딧불을 채움
        if (config.fireflies && (isNight || !config.firefliesNightOnly)) {
            // Runs after the near samples, so particles spawned nearby this tick already count
            // toward the firefly cap.
            spawnFillFireflies(level, playerPos, config, isWalking, isSprinting,
                    px, pz);
        }
    }


    private static boolean isNight(ClientLevel level) {
        // A day is 24000 ticks; night is 13000 through 23000 inclusive.
        long timeOfDay = level.getOverworldClockTime() % 24000L;
        return timeOfDay >= 13000L && timeOfDay <= 23000L;
    }

    private static int fireflyCap(AmbientConfig config) {
        // The boost is clamped to 1 to 4 and divided by 2.5, and density is clamped to 0.5 to 2.5.
        // Density 1 with boost 2.5 gives 340; boost 1 gives 136; density 2.5 with boost 4 gives
        // 1360. The cap does not depend on the time of day.
        double nightMult = clamp(config.nightFireflyBoost, 1.0, 4.0) / 2.5;
        return (int) (MAX_FIREFLIES * clamp(config.density, 0.5, 2.5) * nightMult);
    }

    /** 모든 파티클이 상한으로 꽉차면 전체 스포닝을 아예 스킵함. */
    private static boolean allCapsFull(AmbientConfig c) {
        // A disabled kind counts as full, so the result is true only when every enabled kind has
        // reached its cap.
        return (!c.fireflies || fireflyCount.get() >= fireflyCap(c))
                && (!c.spores || sporeCount.get() >= MAX_SPORES)
                && (!c.deadwoodMist || mistCount.get() >= MAX_MIST)
                && (!c.moonMotes || moonMoteCount.get() >= MAX_MOON_MOTES)
                && (!c.leafDrift || leafDriftCount.get() >= MAX_LEAF_DRIFTS)
                && (!c.waterSparks || waterSparkCount.get() >= MAX_WATER_SPARKS)
                && (!c.pollenGlow || pollenGlowCount.get() >= MAX_POLLEN_GLOWS)
                && (!c.frostSparks || frostSparkCount.get() >= MAX_FROST_SPARKS)
                && (!c.emberMotes || emberMoteCount.get() >= MAX_EMBER_MOTES)
                && (!c.auroraMotes || auroraMoteCount.get() >= MAX_AURORA_MOTES);
    }

    // ======================== Far-field firefly fill ========================
    // 플레이어 중심으로 렌더 반경 가장자리까지 반딧불 위치를 샘플링해 채움

    private static void spawnFillFireflies(ClientLevel level, BlockPos playerPos,
                                            AmbientConfig config, boolean isWalking,
                                            boolean isSprinting,
                                            double playerX, double playerZ) {
        // Uses the same cap formula as allCapsFull, so the two checks agree.
        int cap = fireflyCap(config);
        if (fireflyCount.get() >= cap) return; // 캡이 찬 경우 생략
        // 72 samples at rest, 78 while walking and 82 while sprinting.
        int samples = FIREFLY_FILL_SAMPLES
                + (isSprinting ? 10 : (isWalking ? 6 : 0)); // 이동 시 스폰 샘플 증가

        // 클라이언트 렌더 거리 → FIREFLY_FAR_RADIUS, with a FIREFLY_MIN_RADIUS floor
        int rdChunks = Minecraft.getInstance().options.getEffectiveRenderDistance();
        int radius = Math.min(FIREFLY_FAR_RADIUS, Math.max(FIREFLY_MIN_RADIUS, rdChunks * 16));

        if (!fillLogged) {
            fillLogged = true;
            AmbientParticles.LOGGER.info(
                    "[AmbientWhispers] 반딧불이 채움: 렌더거리 {}청크 -> 반경 {}블록, 상한 {}마리",
                    rdChunks, radius, cap);
        }

        // Stops as soon as the live count reaches the cap, even with samples left.
        for (int i = 0; i < samples && fireflyCount.get() < cap; i++) {
            // 반경 = R·u^0.8 → 원거리 쪽으로 가중된 분포
            double r = Math.pow(RANDOM.nextDouble(), 0.8) * radius;
            double angle = RANDOM.nextDouble() * (2 * Math.PI);
            // Rounds the polar point to the nearest block column.
            int x = (int) Math.round(playerX + Math.cos(angle) * r);
            int z = (int) Math.round(playerZ + Math.sin(angle) * r);
            if (!level.hasChunkAt(SCAN_POS.set(x, playerPos.getY(), z))) continue;

            // 중심 6블록 이내는 가까울수록 높은 확률로 제외
            if (r < 6.0 && RANDOM.nextFloat() > (0.55f + 0.075f * (float) r)) continue;

            // Same heightmap surface as the near samples, so fireflies sit just above ground or
            // canopy.
            int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z);
            BlockPos surface = SURFACE_POS.set(x, y, z);
            // 공기이고 블록광이 어두운 지점만 수용
            if (!level.getBlockState(surface).isAir()) continue;
            if (level.getBrightness(LightLayer.BLOCK, surface) >= 7) continue;
            // 액체 위 지점은 65% 확률로 스킵
            if (!level.getBlockState(PROBE.set(x, y - 1, z)).getFluidState().isEmpty()
                    && RANDOM.nextFloat() > 0.35f) continue;
            // 발밑 5점에 수풀형 블록이 없으면 45% 확률로 스킵
            if (!isLushSpot(level, surface) && RANDOM.nextFloat() > 0.55f) continue;

            // About 6% of accepted spots get a cluster of 2 or 3 fireflies; the rest get one.
            int group = RANDOM.nextFloat() < 0.06f ? 2 + RANDOM.nextInt(2) : 1;
            // r/radius runs from 0 at the player to 1 at the edge, so farther fireflies receive a
            // larger brightness value.
            spawnFireflies(level, surface, fireflyCount, group, cap,
                    (float) Math.min(1.0, r / radius));
        }
    }

    /**
     * 한 지점 주변에 반딧불 group 마리를 캡 이내로 배치.
     * brightness 는 파티클 속도 인자 x 로 전달됨.
     */
    private static void spawnFireflies(ClientLevel level, BlockPos pos, AtomicInteger counter,
                                       int group, int cap, float brightness) {
        // Clamps brightness into 0.02 to 1.0, so even a firefly at the centre gets a nonzero
        // value.
        float bright = Math.max(0.02f, Math.min(1.0f, brightness));
        for (int i = 0; i < group; i++) {
            // The cap is rechecked for each firefly, so a cluster can stop partway through.
            if (counter.get() >= cap) return;
            // Horizontal spread is ±1.2 blocks around the block centre.
            double fx = pos.getX() + 0.5 + (RANDOM.nextDouble() - 0.5) * 2.4;
            // 30% of fireflies float 1.6 to 4.2 blocks above the cell and the rest 0.2 to 1.6
            // blocks above it.
            double fy = pos.getY() + (RANDOM.nextFloat() < 0.3f
                    ? 1.6 + RANDOM.nextDouble() * 2.6
                    : 0.2 + RANDOM.nextDouble() * 1.4);
            double fz = pos.getZ() + 0.5 + (RANDOM.nextDouble() - 0.5) * 2.4;
            level.addAlwaysVisibleParticle(ModParticles.FIREFLY, true,
                    fx, fy, fz, bright, 0.0, 0.0);
            // One increment per particle, matched by one release call when that particle is
            // removed.
            counter.incrementAndGet();
        }
    }

    private static void trySpawnAt(ClientLevel level, BlockPos surface, AmbientConfig config,
                                    boolean isNight) {
        if (!level.hasChunkAt(surface)) return;
        // Only air cells can host a particle; a solid or non-air surface block ends the attempt.
        if (!level.getBlockState(surface).isAir()) return;

        // 바이옴 조회는 필요할 때 한 번만 수행
        Holder<Biome> biome = null;

        // 1) 달먼지 — 밤의 숲, 하늘빛이 가려진 곳
        if (config.moonMotes && moonMoteCount.get() < MAX_MOON_MOTES && isNight) {
            // The biome is fetched lazily and shared with the spore branch, so a column needs at
            // most one lookup.
            if (biome == null) biome = level.getBiome(surface);
            boolean isForestBiome = biome.is(BiomeTags.IS_FOREST);
            int skyLight = level.getBrightness(LightLayer.SKY, surface);
            // Needs a forest biome and sky light below 12, then passes a 55% roll.
            if (isForestBiome && skyLight < 12 && RANDOM.nextFloat() < 0.55f) {
                // Each successful branch returns, so one sample yields at most one particle and
                // earlier kinds take priority over later ones at the same spot.
                spawn(level, ModParticles.MOON_MOTE, surface, moonMoteCount);
                return;
            }
        }

        // 2) 낙엽 — 위/아래에 나뭇잎이 있는 곳
        if (config.leafDrift && leafDriftCount.get() < MAX_LEAF_DRIFTS) {
            // 60% roll once leaves sit above or below one of the five columns.
            if (hasNearbyLeaves(level, surface) && RANDOM.nextFloat() < 0.6f) {
                spawn(level, ModParticles.LEAF_DRIFT, surface, leafDriftCount);
                return;
            }
        }

        // 3) 화분빛 — 꽃 주변
        if (config.pollenGlow && pollenGlowCount.get() < MAX_POLLEN_GLOWS) {
            // 65% roll once a block tagged as a flower lies under any of the five cells.
            if (hasNearbyFlowers(level, surface) && RANDOM.nextFloat() < 0.65f) {
                spawn(level, ModParticles.POLLEN_GLOW, surface, pollenGlowCount);
                return;
            }
        }

        // 3-1) 물가 반짝임 — 발밑 물 주변
        if (config.waterSparks && waterSparkCount.get() < MAX_WATER_SPARKS) {
            // 50% roll once water lies under any of the five cells.
            if (hasNearbyWater(level, surface) && RANDOM.nextFloat() < 0.5f) {
                spawn(level, ModParticles.WATER_SPARK, surface, waterSparkCount);
                return;
            }
        }

        // 4) 서리 반짝임 — 눈/얼음 주변 (오로라와 검사 결과 공유)
        boolean iceNearby = false;
        // The ice scan runs only if frost or aurora could still spawn, and both branches reuse its
        // result.
        if ((config.frostSparks && frostSparkCount.get() < MAX_FROST_SPARKS)
                || (config.auroraMotes && auroraMoteCount.get() < MAX_AURORA_MOTES && isNight)) {
            iceNearby = hasNearbyIce(level, surface);
        }
        // Frost has a 15% roll; if that roll fails, the aurora branch can still use the same ice
        // result.
        if (config.frostSparks && frostSparkCount.get() < MAX_FROST_SPARKS
                && iceNearby && RANDOM.nextFloat() < 0.15f) {
            spawn(level, ModParticles.FROST_SPARK, surface, frostSparkCount);
            return;
        }

        // 5) 불씨 — 마그마/네더랙류 주변
        if (config.emberMotes
                && emberMoteCount.get() < MAX_EMBER_MOTES
                && hasNearbyEmber(level, surface) && RANDOM.nextFloat() < 0.85f) {
            // Embers use their own placement, which keeps them close to the ground.
            spawnEmber(level, surface, emberMoteCount);
            return;
        }

        // 6) 오로라 — 밤에 눈/얼음 주변
        if (config.auroraMotes
                && auroraMoteCount.get() < MAX_AURORA_MOTES
                && isNight) {
            // Aurora needs night plus ice or snow underfoot, and passes a 55% roll.
            if (iceNearby && RANDOM.nextFloat() < 0.55f) {
                spawn(level, ModParticles.AURORA_MOTE, surface, auroraMoteCount);
                return;
            }
        }

        // 7) 포자 — 버섯 블록 주변, 또는 숲 바이옴의 어두운 곳
        if (config.spores && sporeCount.get() < MAX_SPORES) {
            // Mushroom blocks or mycelium underfoot are enough on their own; otherwise the forest
            // fallback applies.
            boolean hasMushroom = hasNearbyMushroom(level, surface);
            if (biome == null) biome = level.getBiome(surface);
            boolean shouldSpawn = hasMushroom;
            // The forest fallback requires both sky and block light below 6, which means a dark,
            // covered spot.
            if (!shouldSpawn && biome.is(BiomeTags.IS_FOREST)) {
                int skyLight = level.getBrightness(LightLayer.SKY, surface);
                int blockLight = level.getBrightness(LightLayer.BLOCK, surface);
                shouldSpawn = skyLight < 6 && blockLight < 6;
            }
            if (shouldSpawn && RANDOM.nextFloat() < 0.6f) {
                spawn(level, ModParticles.SPORE, surface, sporeCount);
                return;
            }
        }

        // 8) 고목 안개 — 포드졸/거친 흙/맹그로브 뿌리/진흙 또는 원목 주변
        if (config.deadwoodMist && mistCount.get() < MAX_MIST) {
            // Podzol, coarse dirt, mangrove roots, mud or any log under the five cells qualifies.
            boolean hasDeadwood = hasNearbyDeadwood(level, surface);
            boolean hasLogs = hasNearbyTag(level, surface, BlockTags.LOGS);
            // Block light must also be below 8.
            if ((hasDeadwood || hasLogs)
                    && level.getBrightness(LightLayer.BLOCK, surface) < 8
                    && RANDOM.nextFloat() < 0.6f) {
                // This is the last branch, so no return is needed after it.
                spawn(level, ModParticles.DEADWOOD_MIST, surface, mistCount);
            }
        }
    }

    private static void spawn(ClientLevel level, SimpleParticleType type, BlockPos pos,
                               AtomicInteger counter) {
        // The particle sits within ±0.4 blocks of the cell centre horizontally and 0 to 0.5 blocks
        // up, with zero velocity.
        double x = pos.getX() + 0.5 + (RANDOM.nextDouble() - 0.5) * 0.8;
        double y = pos.getY() + RANDOM.nextDouble() * 0.5;
        double z = pos.getZ() + 0.5 + (RANDOM.nextDouble() - 0.5) * 0.8;
        level.addAlwaysVisibleParticle(type, x, y, z, 0, 0, 0);
        counter.incrementAndGet();
    }

    /** 불씨 전용 스폰 — 지면 바로 위 낮은 높이에서 생성. */
    private static void spawnEmber(ClientLevel level, BlockPos pos, AtomicInteger counter) {
        double x = pos.getX() + 0.5 + (RANDOM.nextDouble() - 0.5) * 0.8;
        // Embers start 0.1 to 0.25 blocks above the cell, lower than other kinds.
        double y = pos.getY() + 0.1 + RANDOM.nextDouble() * 0.15;
        double z = pos.getZ() + 0.5 + (RANDOM.nextDouble() - 0.5) * 0.8;
        level.addAlwaysVisibleParticle(ModParticles.EMBER_MOTE, x, y, z, 0, 0, 0);
        counter.incrementAndGet();
    }

    /**
     * Checks the five cells one block below the surface cell, the same stencil the other helpers
     * use.
     */
    private static boolean isLushSpot(ClientLevel level, BlockPos pos) {
        int bx = pos.getX(), by = pos.getY() - 1, bz = pos.getZ();
        for (int i = 0; i < 5; i++) {
            BlockState s = level.getBlockState(PROBE.set(bx + OFFSET_X[i], by, bz + OFFSET_Z[i]));
            if (isLushBlock(s)) return true;
        }
        return false;
    }
    /**
     * Counts leaves, logs and flowers by tag; grass, short and tall grass, ferns, water, mycelium
     * and moss are matched by block.
     */
    private static boolean isLushBlock(BlockState s) {
        return s.is(BlockTags.LEAVES) || s.is(BlockTags.LOGS) || s.is(BlockTags.FLOWERS)
            || s.getBlock() == Blocks.GRASS_BLOCK || s.getBlock() == Blocks.SHORT_GRASS
            || s.getBlock() == Blocks.TALL_GRASS || s.getBlock() == Blocks.FERN
            || s.getBlock() == Blocks.WATER || s.getBlock() == Blocks.MYCELIUM
            || s.getBlock() == Blocks.MOSS_BLOCK;
    }

    /** 중심 + 4방향의 5점 stencil 오프셋. */
    private static final int[] OFFSET_X = {0, 0, 0, 1, -1};
    /**
     * Paired by index, the offsets give the centre, then -z, +z, +x and -x neighbours.
     */
    private static final int[] OFFSET_Z = {0, -1, 1, 0, 0};

    // 매 조회마다 새 객체를 만들지 않도록 재사용하는 mutable 위치
    private static final BlockPos.MutableBlockPos PROBE = new BlockPos.MutableBlockPos();
    /**
     * SCAN_POS serves only chunk-loaded checks, and PROBE serves every neighbour lookup; each call
     * overwrites them, so a position must be read before the next set.
     */
    private static final BlockPos.MutableBlockPos SCAN_POS = new BlockPos.MutableBlockPos();
    /**
     * SURFACE_POS is passed directly into trySpawnAt and spawnFireflies; keeping a reference past
     * the call would see later overwrites.
     */
    private static final BlockPos.MutableBlockPos SURFACE_POS = new BlockPos.MutableBlockPos();

    // ======================== 근접 블록 검사 ========================

    private static boolean hasNearbyLeaves(ClientLevel level, BlockPos pos) {
        int cx = pos.getX(), cy = pos.getY(), cz = pos.getZ();
        for (int i = 0; i < 5; i++) {
            int x = cx + OFFSET_X[i], z = cz + OFFSET_Z[i];
            // Checks one block above and one block below each of the five columns, so canopy over
            // the cell or leaves under it both count.
            if (level.getBlockState(PROBE.set(x, cy + 1, z)).is(BlockTags.LEAVES)
                    || level.getBlockState(PROBE.set(x, cy - 1, z)).is(BlockTags.LEAVES)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasNearbyFlowers(ClientLevel level, BlockPos pos) {
        // Flowers are checked only in the layer below the surface cell.
        return hasNearbyTag(level, pos, BlockTags.FLOWERS);
    }

    /** 발밑 5점 stencil 에 눈/얼음 블록이 있는지 검사. */
    private static boolean hasNearbyIce(ClientLevel level, BlockPos pos) {
        int cx = pos.getX(), cy = pos.getY(), cz = pos.getZ();
        for (int i = 0; i < 5; i++) {
            BlockState s = level.getBlockState(PROBE.set(cx + OFFSET_X[i], cy - 1, cz + OFFSET_Z[i]));
            // Blocks.SNOW is the thin snow layer; full snow blocks, ice and packed ice also count.
            if (s.is(Blocks.SNOW) || s.is(Blocks.SNOW_BLOCK)
                    || s.is(Blocks.ICE) || s.is(Blocks.PACKED_ICE)) {
                return true;
            }
        }
        return false;
    }

    /** 발밑 5점 stencil 에 물이 있는지 검사. */
    private static boolean hasNearbyWater(ClientLevel level, BlockPos pos) {
        int cx = pos.getX(), cy = pos.getY(), cz = pos.getZ();
        for (int i = 0; i < 5; i++) {
            BlockState s = level.getBlockState(PROBE.set(cx + OFFSET_X[i], cy - 1, cz + OFFSET_Z[i]));
            if (s.is(Blocks.WATER)) {
                return true;
            }
        }
        return false;
    }

    /** 발밑 5점 stencil 에 마그마/네더랙/현무암/블랙스톤이 있는지 검사. */
    private static boolean hasNearbyEmber(ClientLevel level, BlockPos pos) {
        int cx = pos.getX(), cy = pos.getY(), cz = pos.getZ();
        for (int i = 0; i < 5; i++) {
            BlockState s = level.getBlockState(PROBE.set(cx + OFFSET_X[i], cy - 1, cz + OFFSET_Z[i]));
            if (s.is(Blocks.MAGMA_BLOCK) || s.is(Blocks.NETHERRACK)
                    || s.is(Blocks.BASALT) || s.is(Blocks.BLACKSTONE)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasNearbyMushroom(ClientLevel level, BlockPos pos) {
        int cx = pos.getX(), cy = pos.getY(), cz = pos.getZ();
        for (int i = 0; i < 5; i++) {
            BlockState s = level.getBlockState(PROBE.set(cx + OFFSET_X[i], cy - 1, cz + OFFSET_Z[i]));
            // Mycelium counts here as well as mushroom blocks and stems.
            if (s.is(Blocks.MUSHROOM_STEM) || s.is(Blocks.BROWN_MUSHROOM_BLOCK)
                    || s.is(Blocks.RED_MUSHROOM_BLOCK) || s.is(Blocks.MYCELIUM)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasNearbyDeadwood(ClientLevel level, BlockPos pos) {
        int cx = pos.getX(), cy = pos.getY(), cz = pos.getZ();
        for (int i = 0; i < 5; i++) {
            BlockState s = level.getBlockState(PROBE.set(cx + OFFSET_X[i], cy - 1, cz + OFFSET_Z[i]));
            if (s.is(Blocks.PODZOL) || s.is(Blocks.COARSE_DIRT)
                    || s.is(Blocks.MANGROVE_ROOTS) || s.is(Blocks.MUD)) {
                return true;
            }
        }
        return false;
    }

    /** 발밑 5점 stencil 에 주어진 태그의 블록이 있는지 검사. */
    private static boolean hasNearbyTag(ClientLevel level, BlockPos pos, TagKey<Block> tag) {
        int cx = pos.getX(), cy = pos.getY(), cz = pos.getZ();
        for (int i = 0; i < 5; i++) {
            BlockState s = level.getBlockState(PROBE.set(cx + OFFSET_X[i], cy - 1, cz + OFFSET_Z[i]));
            if (s.is(tag)) return true;
        }
        return false;
    }

    /**
     * Bounds val to [min, max]; callers pass min < max.
     */
    private static double clamp(double val, double min, double max) {
        return Math.max(min, Math.min(max, val));
    }

    /**
     * Only static members exist, so the class is never instantiated.
     */
    private AmbientSpawner() {}
}
