/*
 * Builds resource locations in the mod's "bf" namespace and converts between Minecraft's
 * ResourceLocation and the cloud library's CloudResourceLocation. Both conversions copy the
 * namespace and path unchanged.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.CloudResourceLocation;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public class ResourceLocations {
    @NotNull
    public static ResourceLocation bfLocation(@NotNull String path) {
        return ResourceLocation.fromNamespaceAndPath("bf", path);
    }

    @NotNull
    public static ResourceLocation toMinecraft(@NotNull CloudResourceLocation cloudLocation) {
        // The cloud values go through ResourceLocation's own validation, so characters it rejects
        // raise its exception here.
        return ResourceLocation.fromNamespaceAndPath(cloudLocation.namespace(), cloudLocation.path());
    }

    @NotNull
    public static CloudResourceLocation toCloud(@NotNull ResourceLocation mcLocation) {
        return new CloudResourceLocation(mcLocation.getNamespace(), mcLocation.getPath());
    }
}
