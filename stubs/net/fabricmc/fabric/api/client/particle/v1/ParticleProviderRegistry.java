// Stand-in for Fabric API's ParticleProviderRegistry (not the real API): keeps each type's pending
// factory, and on resource load hands it the sprites its particle definition lists.
package net.fabricmc.fabric.api.client.particle.v1;

import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class ParticleProviderRegistry {
    private static final ParticleProviderRegistry INSTANCE = new ParticleProviderRegistry();

    private final Map<SimpleParticleType, Function<SpriteSet, ParticleProvider<SimpleParticleType>>> pending = new HashMap<>();
    private final Map<ParticleOptions, ParticleProvider<SimpleParticleType>> providers = new HashMap<>();

    public static ParticleProviderRegistry getInstance() {
        return INSTANCE;
    }

    public void register(SimpleParticleType type, Function<SpriteSet, ParticleProvider<SimpleParticleType>> factory) {
        pending.put(type, factory);
    }

    /**
     * Host side, as resources load: reads assets/&lt;namespace&gt;/particles/&lt;path&gt;.json of every
     * registered type from the classpath and hands the type's factory one sprite per listed texture.
     */
    public void loadDefinitions() throws Exception {
        for (Map.Entry<Identifier, SimpleParticleType> e : BuiltInRegistries.PARTICLE_TYPE.entrySet()) {
            Identifier id = e.getKey();
            String file = "assets/" + id.namespace() + "/particles/" + id.path() + ".json";
            List<TextureAtlasSprite> sprites = new ArrayList<>();
            try (InputStream in = ParticleProviderRegistry.class.getClassLoader().getResourceAsStream(file)) {
                if (in == null) throw new IllegalStateException("missing particle definition " + file);
                JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                        .getAsJsonArray("textures").forEach(t -> sprites.add(new TextureAtlasSprite(t.getAsString())));
            }
            Function<SpriteSet, ParticleProvider<SimpleParticleType>> factory = pending.get(e.getValue());
            if (factory != null) {
                // age 0 gives the first sprite, age == lifetime the last
                providers.put(e.getValue(), factory.apply((age, lifetime) ->
                        sprites.get(age * (sprites.size() - 1) / lifetime)));
            }
        }
    }

    /** The provider bound to these options, or null (as for the vanilla dust trail). */
    public ParticleProvider<SimpleParticleType> provider(ParticleOptions options) {
        return providers.get(options);
    }
}
