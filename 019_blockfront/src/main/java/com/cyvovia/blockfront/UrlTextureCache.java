/*
 * Gets a texture location for an image URL, keeping one location per URL in textureCache.
 * getTexture returns a cached location when one exists. Otherwise it marks the URL pending, loads
 * it at once with loadTexture, and returns the loading placeholder for that call, even when the
 * load succeeds. loadTexture fills textureCache and clears the pending mark only on success. A URL
 * whose load threw stays in pendingUrls, so later getTexture calls neither retry it nor cache it.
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
    public static final List<String> pendingUrls = new ObjectArrayList();
    public static final Object2ObjectMap<String, ResourceLocation> textureCache = new Object2ObjectOpenHashMap();
    private static final ResourceLocation loadingTexture = ResourceHelper.location("textures/gui/loading.png");

    public static ResourceLocation getTexture(@Nonnull Minecraft minecraft, @Nonnull String url) {
        // Only a finished load lands in this map. A URL that is still pending or has failed falls
        // through to the placeholder.
        if (textureCache.containsKey(url)) {
            return (ResourceLocation)textureCache.get(url);
        } else {
            // The pending check keeps a URL from starting a second load while it is still listed.
            if (!pendingUrls.contains(url)) {
                pendingUrls.add(url);

                try {
                    loadTexture(minecraft, url);
                } catch (IOException e) {
                    ResourceHelper.logError("Error while loading image.", e);
                }
            }

            return loadingTexture;
        }
    }

    public static void loadTexture(@Nonnull Minecraft minecraft, @Nonnull String url) throws IOException {
        NativeImage image;
        try (InputStream stream = new URL(url).openStream()) {
            image = NativeImage.m_85058_(stream);
        }
        DynamicTexture texture = new DynamicTexture(image);
        // The texture's name is "url" followed by the URL's hash code, so two URLs with equal hash
        // codes share a name.
        ResourceLocation location = minecraft.m_91097_().m_118490_("url" + url.hashCode(), texture);
        textureCache.put(url, location);
        pendingUrls.remove(url);
    }
}
