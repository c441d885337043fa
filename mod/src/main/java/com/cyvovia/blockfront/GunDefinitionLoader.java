package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Registers the gun definitions of assets/bf/guns/&lt;name&gt;.json in {@link GunDefinitions} under bf:&lt;name&gt;.
 */
public class GunDefinitionLoader extends JsonResourceLoader<GunDefinition> {

    private static final String GUN_PATH = "guns";

    public GunDefinitionLoader(@NotNull ResourceManager manager) {
        super(manager);
    }

    /**
     * Client: reads the gun files and their damage and spread data of the client's resources now and again on every
     * resource reload (each loader registers itself with the client's resource manager).
     */
    public static void registerReloadListener(@NotNull RegisterClientReloadListenersEvent event) {
        new GunDefinitionLoader(Minecraft.getInstance().getResourceManager());
        new GunDamageConfigLoader(Minecraft.getInstance().getResourceManager());
        new GunSpreadConfigLoader(Minecraft.getInstance().getResourceManager());
        new GunSpreadPatternLoader(Minecraft.getInstance().getResourceManager());
    }

    @Override
    @NotNull
    protected String getDirectory() {
        return GUN_PATH;
    }

    @Override
    @NotNull
    protected Codec<GunDefinition> getCodec() {
        return GunDefinition.CODEC;
    }

    // Uses the file name between the last '/' and the last '.' as the id.
    @Override
    @NotNull
    protected ResourceLocation toLocation(@NotNull GunDefinition definition, @NotNull ResourceLocation location) {
        String path = location.getPath();
        return ResourceLocations.bfLocation(path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('.')));
    }

    /**
     * Same clear-then-register steps as a reload, reading the mod's own files from the classpath.
     */
    public static void loadAll() {
        Map<ResourceLocation, GunDefinition> loaded = loadFromClasspath(GunDefinitionLoader.class, GUN_PATH, GunDefinition.CODEC, (definition, fileName) -> ResourceLocations.bfLocation(fileName));
        GunDefinitions.clear();
        loaded.forEach(GunDefinitions::register);
    }

    @Override
    protected void apply(@NotNull Map<ResourceLocation, GunDefinition> prepared, @NotNull ResourceManager manager, @NotNull ProfilerFiller filler) {
        GunDefinitions.clear();
        prepared.forEach(GunDefinitions::register);
    }
}
