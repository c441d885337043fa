package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.CloudResourceLocation;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

/**
 * Static helpers for resource location operations.
 * Provides helper methods for creating resource locations and converting between
 * Minecraft's {@link ResourceLocation} and the cloud library's {@link CloudResourceLocation}.
 *
 * @see ResourceLocation
 * @see CloudResourceLocation
 */
public class ModResources {

    /**
     * Creates a BlockFront-namespaced resource location.
     *
     * <p>Convenience method for creating "bf:path" resource locations.
     *
     * @param path the resource path
     * @return the created resource location in "bf" namespace
     */
    @NotNull
    public static ResourceLocation bfLocation(@NotNull String path) {
        // fromNamespaceAndPath throws if the path has characters not allowed in a resource
        // location.
        return ResourceLocation.fromNamespaceAndPath("bf", path);
    }

    /**
     * Converts a cloud resource location to a Minecraft resource location.
     *
     * @param cloudLocation the cloud resource location
     * @return the Minecraft resource location
     */
    @NotNull
    public static ResourceLocation toMinecraft(@NotNull CloudResourceLocation cloudLocation) {
        // Namespace and path are copied unchanged. Invalid characters make this throw.
        return ResourceLocation.fromNamespaceAndPath(cloudLocation.namespace(), cloudLocation.path());
    }

    /**
     * Converts a Minecraft resource location to a cloud resource location.
     *
     * @param mcLocation the Minecraft resource location
     * @return the cloud resource location
     */
    @NotNull
    public static CloudResourceLocation toCloud(@NotNull ResourceLocation mcLocation) {
        // Namespace and path carry over unchanged, so converting there and back gives an equal
        // location.
        return new CloudResourceLocation(mcLocation.getNamespace(), mcLocation.getPath());
    }
}
