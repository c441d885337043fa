/*
 * Maps image URLs to registered dynamic textures, downloading each one the first time it is asked
 * for and returning a loading texture until the cache holds it. Both collections are static and
 * shared by every caller.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.platform.NativeImage;

import it.unimi.dsi.fastutil.objects.Object2ObjectMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;

public final class UrlTextureCache {

    public static final List<String> loadingUrls = new ObjectArrayList<>();
    public static final Object2ObjectMap<String, ResourceLocation> textureCache = new Object2ObjectOpenHashMap<>();
    private static final ResourceLocation loadingTexture = ResourceLocations.bfLocation("textures/gui/loading.png");

    public static ResourceLocation getUrlTexture(@Nonnull Minecraft minecraft, @Nonnull String url) {

        // Check if the texture is already in the cache.
        if (textureCache.containsKey(url)) {
            return textureCache.get(url);
        }

        // Check if the texture is already loading.
        if (!loadingUrls.contains(url)) {
            loadingUrls.add(url);

            try {
                downloadTexture(minecraft, url);
            } catch (IOException e) {
                ModLogger.logErrorWithCause("Error while loading image.", e);
            }
        }

        // Return the loading texture.
        return loadingTexture;
    }

    public static void downloadTexture(@Nonnull Minecraft minecraft, @Nonnull String url) throws IOException {
        final NativeImage image;
        try (InputStream stream = new URL(url).openStream()) {
            image = NativeImage.read(stream);
        }
        final DynamicTexture texture = new DynamicTexture(image);
        // The texture is registered under "url" plus the URL's hash code, and the returned
        // location is what the cache stores.
        textureCache.put(url, minecraft.getTextureManager().register("url" + url.hashCode(), texture));
        loadingUrls.remove(url);
    }
}
