// Stand-in for the host's net.minecraft.client.particle.ParticleEngine: holds the
// providers by particle type and ticks the live particles.
package net.minecraft.client.particle;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import org.jetbrains.annotations.Nullable;

public class ParticleEngine {
    public final Map<ResourceLocation, ParticleProvider<?>> providers = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();
    @Nullable
    protected ClientLevel level;

    public void setLevel(@Nullable ClientLevel level) {
        this.level = level;
        this.particles.clear();
    }

    public <T extends ParticleOptions> void register(ParticleType<T> type, ParticleProvider<T> provider) {
        this.providers.put(BuiltInRegistries.PARTICLE_TYPE.getKey(type), provider);
    }

    /** Registers a provider built from the type's sprites, named in particles/NAME.json ({"textures": [...]}). */
    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        ResourceLocation id = BuiltInRegistries.PARTICLE_TYPE.getKey(type);
        this.providers.put(id, registration.create(new MutableSpriteSet(this.loadSprites(id))));
    }

    private List<TextureAtlasSprite> loadSprites(ResourceLocation id) {
        List<ResourceLocation> names = new ArrayList<>();
        ResourceLocation description = ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "particles/" + id.getPath() + ".json");
        try (Reader reader = Minecraft.getInstance().getResourceManager().openAsReader(description)) {
            for (JsonElement texture : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("textures")) {
                names.add(ResourceLocation.parse(texture.getAsString()));
            }
        } catch (IOException e) {
            names.add(id);
        }
        List<TextureAtlasSprite> sprites = new ArrayList<>();
        for (ResourceLocation name : names) {
            sprites.add(Minecraft.getInstance().getTextureAtlas(TextureAtlas.LOCATION_PARTICLES).apply(name));
        }
        return sprites;
    }

    public void add(Particle particle) {
        this.particles.add(particle);
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public <T extends ParticleOptions> Particle createParticle(T options, double x, double y, double z, double xd, double yd, double zd) {
        ParticleProvider<T> provider = (ParticleProvider<T>) this.providers.get(BuiltInRegistries.PARTICLE_TYPE.getKey(options.getType()));
        if (provider == null || this.level == null) {
            return null;
        }
        Particle particle = provider.createParticle(options, this.level, x, y, z, xd, yd, zd);
        if (particle != null) {
            this.add(particle);
        }
        return particle;
    }

    public void tick() {
        for (Particle particle : new ArrayList<>(this.particles)) {
            particle.tick();
        }
        this.particles.removeIf(p -> !p.isAlive());
    }

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    /** A type's sprites in order: by age, the particle steps through them over its life. */
    static class MutableSpriteSet implements SpriteSet {
        private final List<TextureAtlasSprite> sprites;

        MutableSpriteSet(List<TextureAtlasSprite> sprites) {
            this.sprites = sprites;
        }

        @Override
        public TextureAtlasSprite get(int age, int lifetime) {
            return this.sprites.get(Math.min(age, lifetime) * (this.sprites.size() - 1) / Math.max(1, lifetime));
        }

        @Override
        public TextureAtlasSprite get(RandomSource random) {
            return this.sprites.get(random.nextInt(this.sprites.size()));
        }
    }
}
