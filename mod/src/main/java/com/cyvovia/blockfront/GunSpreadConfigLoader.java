/*
 * Reads gun spread configs from gun_spread/configs and registers each one under an id taken from
 * its file name. On reload, apply hands off to applyMap, which clears all registered configs
 * before registering the new map. The clear stops stale entries from surviving. The static loadAll
 * repeats that sequence with data read from the classpath.
 */
package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;

import org.jetbrains.annotations.NotNull;

public class GunSpreadConfigLoader extends JsonResourceLoader<GunSpreadConfig> {

    private static final String GUN_SPREAD_PATH = "gun_spread/configs";

    public GunSpreadConfigLoader(@NotNull ResourceManager manager) {
        super(manager);
    }

    @Override
    @NotNull
    protected String getDirectory() {
        return GUN_SPREAD_PATH;
    }

    @Override
    @NotNull
    protected Codec<GunSpreadConfig> getCodec() {
        return GunSpreadConfig.CODEC;
    }

    // Uses the file name between the last '/' and the last '.' as the id.
    @Override
    @NotNull
    protected ResourceLocation toLocation(@NotNull GunSpreadConfig config, @NotNull ResourceLocation location) {
        String path = location.getPath();
        // Example: gun_spread/configs/smg.json gives smg, so identically named files in different
        // subfolders share an id. A '.' is needed after the last '/' or substring throws.
        return ResourceLocations.bfLocation(path.substring(path.lastIndexOf(47) + 1, path.lastIndexOf(46)));
    }

    protected void applyMap(@NotNull Map<ResourceLocation, GunSpreadConfig> map, @NotNull ResourceManager manager, @NotNull ProfilerFiller filler) {
        GunSpreadConfig.clearAll();
        map.forEach(GunSpreadConfig::register);
    }

    public static void loadAll() {
        Map<ResourceLocation, GunSpreadConfig> loaded = loadFromClasspath(GunSpreadConfigLoader.class, GUN_SPREAD_PATH, GunSpreadConfig.CODEC, (config, fileName) -> ResourceLocations.bfLocation(fileName));
        // Clearing before registering matches applyMap, so calling this more than once does not
        // accumulate configs.
        GunSpreadConfig.clearAll();
        loaded.forEach(GunSpreadConfig::register);
    }

    @Override
    protected void apply(@NotNull Map<ResourceLocation, GunSpreadConfig> prepared, @NotNull ResourceManager manager, @NotNull ProfilerFiller filler) {
        this.applyMap(prepared, manager, filler);
    }
}
