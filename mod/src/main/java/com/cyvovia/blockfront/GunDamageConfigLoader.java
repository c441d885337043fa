/*
 * Reads gun damage configs from gun_damage_configs and registers each one under an id taken from
 * its file name. applyMap, which apply reaches on reload, clears every registered config before
 * registering the new ones. That order means configs whose files were removed disappear. The
 * static loadAll does the same clear-and-register with classpath data.
 */
package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;

import org.jetbrains.annotations.NotNull;

public class GunDamageConfigLoader extends JsonResourceLoader<GunDamageConfig> {

    private static final String GUN_DAMAGE_PATH = "gun_damage_configs";

    public GunDamageConfigLoader(@NotNull ResourceManager manager) {
        super(manager);
    }

    @Override
    @NotNull
    protected String getDirectory() {
        return GUN_DAMAGE_PATH;
    }

    @Override
    @NotNull
    protected Codec<GunDamageConfig> getCodec() {
        return GunDamageConfig.CODEC;
    }

    // Uses the file name between the last '/' and the last '.' as the id.
    @Override
    @NotNull
    protected ResourceLocation toLocation(@NotNull GunDamageConfig config, @NotNull ResourceLocation location) {
        String path = location.getPath();
        // Example: gun_damage_configs/rifle.json gives rifle, and a file in a subfolder also loses
        // the folder. The path must contain a '.' after its last '/', or substring throws.
        return ResourceLocations.bfLocation(path.substring(path.lastIndexOf(47) + 1, path.lastIndexOf(46)));
    }

    protected void applyMap(@NotNull Map<ResourceLocation, GunDamageConfig> map, @NotNull ResourceManager manager, @NotNull ProfilerFiller filler) {
        GunDamageConfig.clearAll();
        map.forEach(GunDamageConfig::register);
    }

    public static void loadAll() {
        Map<ResourceLocation, GunDamageConfig> loaded = loadFromClasspath(GunDamageConfigLoader.class, GUN_DAMAGE_PATH, GunDamageConfig.CODEC, (config, fileName) -> ResourceLocations.bfLocation(fileName));
        // The same clear-then-register steps as applyMap, keyed by the file name from the loader.
        GunDamageConfig.clearAll();
        loaded.forEach(GunDamageConfig::register);
    }

    @Override
    protected void apply(@NotNull Map<ResourceLocation, GunDamageConfig> prepared, @NotNull ResourceManager manager, @NotNull ProfilerFiller filler) {
        this.applyMap(prepared, manager, filler);
    }
}
