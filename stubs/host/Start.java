// The start: a stand-in for the loader and the game, doing the host's part and no more. It calls the
// entrypoints of fabric.mod.json, loads the particle definitions, builds a flat world and a player
// from its arguments, ticks them, and prints what each particle type spawned.
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.particle.v1.ParticleProviderRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Start {

    /** Arguments: biome= time= ticks= sky= block= speed= render= ground=, each key=value. */
    public static void main(String[] args) throws Exception {
        boot();
        ClientLevel level = run(args);
        BuiltInRegistries.PARTICLE_TYPE.entrySet().forEach(e -> System.out.println(
                e.getKey() + " spawned=" + level.spawned(e.getValue()) + " alive=" + level.alive(e.getValue())));
        leave();
    }

    /** As the loader does: every `main` entrypoint, then every `client` one; then the particle definitions. */
    public static void boot() throws Exception {
        JsonObject entrypoints;
        try (InputStreamReader in = new InputStreamReader(
                Start.class.getClassLoader().getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        for (JsonElement main : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) create(main.getAsString())).onInitialize();
        }
        for (JsonElement client : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) create(client.getAsString())).onInitializeClient();
        }
        ParticleProviderRegistry.getInstance().loadDefinitions();
    }

    private static Object create(String className) throws Exception {
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }

    /** Builds the world and the player, then each tick walks the player, ticks the level and fires END_LEVEL_TICK. */
    public static ClientLevel run(String... args) {
        Map<String, String> o = new HashMap<>();
        for (String arg : args) {
            String[] kv = arg.split("=", 2);
            o.put(kv[0], kv[1]);
        }
        Holder<Biome> biome = switch (o.getOrDefault("biome", "plains")) {
            case "plains" -> new Holder<>(Set.of());
            case "forest" -> new Holder<>(Set.of(BiomeTags.IS_FOREST));
            default -> throw new IllegalArgumentException("unknown biome: " + o.get("biome"));
        };
        List<Block> ground = new ArrayList<>();
        for (String name : o.getOrDefault("ground", "grass_block").split(",")) {
            try {
                ground.add((Block) Blocks.class.getField(name.toUpperCase(Locale.ROOT)).get(null));
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("unknown block: " + name);
            }
        }
        Minecraft mc = Minecraft.getInstance();
        mc.options.renderDistance = Integer.parseInt(o.getOrDefault("render", "8"));
        mc.player = new Minecraft.Player(0.5, 65, 0.5);
        ClientLevel level = new ClientLevel(biome, Integer.parseInt(o.getOrDefault("sky", "15")),
                Integer.parseInt(o.getOrDefault("block", "0")), Long.parseLong(o.getOrDefault("time", "18000")), ground);
        double speed = Double.parseDouble(o.getOrDefault("speed", "0"));
        int ticks = Integer.parseInt(o.getOrDefault("ticks", "400"));
        for (int t = 0; t < ticks; t++) {
            mc.player.x += speed;
            level.tick();
            ClientTickEvents.END_LEVEL_TICK.fire(listener -> listener.accept(level));
        }
        return level;
    }

    /** Leaving the world: DISCONNECT. */
    public static void leave() {
        ClientPlayConnectionEvents.DISCONNECT.fire(listener -> listener.accept(null, Minecraft.getInstance()));
    }
}
