// Stand-in for the host's net.minecraft.client.renderer.texture.TextureManager.
package net.minecraft.client.renderer.texture;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.platform.NativeImage;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

// Holds the textures by location; a texture is loaded when registered.
public class TextureManager implements AutoCloseable {
    private final Map<ResourceLocation, AbstractTexture> byPath = new HashMap<>();
    private final Map<String, Integer> prefixRegister = new HashMap<>();
    private final ResourceManager resourceManager;

    public TextureManager(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    public void register(ResourceLocation location, AbstractTexture texture) {
        try {
            texture.load(resourceManager);
        } catch (IOException e) {
            texture = new DynamicTexture(new NativeImage(16, 16, false));
        }
        AbstractTexture old = byPath.put(location, texture);
        if (old != null && old != texture) old.close();
    }

    public ResourceLocation register(String name, DynamicTexture texture) {
        int n = prefixRegister.merge(name, 1, Integer::sum);
        ResourceLocation location = ResourceLocation.withDefaultNamespace(String.format("dynamic/%s_%d", name, n));
        register(location, texture);
        return location;
    }

    public AbstractTexture getTexture(ResourceLocation location) {
        AbstractTexture texture = byPath.get(location);
        if (texture == null) {
            texture = new SimpleTexture(location);
            register(location, texture);
            texture = byPath.get(location);
        }
        return texture;
    }

    public void release(ResourceLocation location) {
        AbstractTexture texture = byPath.remove(location);
        if (texture != null) texture.close();
    }

    @Override
    public void close() {
        byPath.values().forEach(AbstractTexture::close);
        byPath.clear();
    }
}
