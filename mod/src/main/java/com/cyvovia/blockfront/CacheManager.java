package com.cyvovia.blockfront;

/**
 * Clears the client caches that hold what the resources gave: after a resource reload, the
 * textures fetched from URLs are fetched and registered again on their next use.
 */
public final class CacheManager {
    private CacheManager() {
    }

    public static void clearAll() {
        UrlTextureCache.textureCache.clear();
    }
}
