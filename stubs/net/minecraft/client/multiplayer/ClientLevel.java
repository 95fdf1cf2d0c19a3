// Stand-in for Minecraft 26.1's ClientLevel (not the real game): a flat world of one biome, one sky and
// one block light, a clock, and one layer of ground blocks at y=64, laid in stripes along x. It keeps
// the particles it is asked for and ticks them.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.particle.v1.ParticleProviderRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public class ClientLevel {
    public static final int GROUND_Y = 64;

    private final Holder<Biome> biome;
    private final int skyLight, blockLight;
    private final List<Block> ground;
    private long clockTime;
    private final RandomSource random = new RandomSource();
    private final Map<ParticleOptions, List<Particle>> particles = new HashMap<>();
    private final Map<ParticleOptions, Integer> spawned = new HashMap<>();

    /** Column x holds ground block number floorMod(x, ground.size()). */
    public ClientLevel(Holder<Biome> biome, int skyLight, int blockLight, long clockTime, List<Block> ground) {
        this.biome = biome;
        this.skyLight = skyLight;
        this.blockLight = blockLight;
        this.clockTime = clockTime;
        this.ground = ground;
    }

    /** True within the render distance, in chunks, of the player's chunk. */
    public boolean hasChunkAt(BlockPos pos) {
        BlockPos player = Minecraft.getInstance().player.blockPosition();
        int distance = Minecraft.getInstance().options.getEffectiveRenderDistance();
        return Math.abs((pos.getX() >> 4) - (player.getX() >> 4)) <= distance
                && Math.abs((pos.getZ() >> 4) - (player.getZ() >> 4)) <= distance;
    }

    public BlockState getBlockState(BlockPos pos) {
        Block block = pos.getY() == GROUND_Y ? ground.get(Math.floorMod(pos.getX(), ground.size())) : Blocks.AIR;
        return block.defaultBlockState();
    }

    /** One above the column's highest non-air block. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        return getBlockState(new BlockPos(x, GROUND_Y, z)).isAir() ? GROUND_Y : GROUND_Y + 1;
    }

    public int getBrightness(LightLayer layer, BlockPos pos) {
        return layer == LightLayer.SKY ? skyLight : blockLight;
    }

    public Holder<Biome> getBiome(BlockPos pos) {
        return biome;
    }

    public long getOverworldClockTime() {
        return clockTime;
    }

    public void addAlwaysVisibleParticle(ParticleOptions options, double x, double y, double z,
                                         double xd, double yd, double zd) {
        ParticleProvider<SimpleParticleType> provider = ParticleProviderRegistry.getInstance().provider(options);
        if (provider == null) return;
        Particle particle = provider.createParticle((SimpleParticleType) options, this, x, y, z, xd, yd, zd, random);
        particles.computeIfAbsent(options, o -> new ArrayList<>()).add(particle);
        spawned.merge(options, 1, Integer::sum);
    }

    public void addAlwaysVisibleParticle(ParticleOptions options, boolean alwaysShow, double x, double y, double z,
                                         double xd, double yd, double zd) {
        addAlwaysVisibleParticle(options, x, y, z, xd, yd, zd);
    }

    /** Host side, once a tick: advances the clock by one, ticks every particle and drops the removed ones. */
    public void tick() {
        clockTime++;
        for (List<Particle> list : particles.values()) {
            list.removeIf(p -> {
                p.tick();
                return !p.isAlive();
            });
        }
    }

    /** Particles of this type created so far. */
    public int spawned(ParticleOptions options) {
        return spawned.getOrDefault(options, 0);
    }

    /** Particles of this type still alive. */
    public int alive(ParticleOptions options) {
        return particles.getOrDefault(options, List.of()).size();
    }
}
