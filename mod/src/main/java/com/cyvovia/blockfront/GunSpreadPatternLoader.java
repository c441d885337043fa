/*
 * Loads gun spread patterns from JSON files under gun_spread/patterns and places them in
 * GunSpreadPattern's registry. As a reload listener, prepare parses every file through
 * loadPatterns, and apply passes the resulting map to registerPatterns, which clears the registry
 * and then registers each entry, so a reload replaces the previous set. The constructor also runs
 * both steps once so patterns exist right away. bootstrapFromClasspath reads the same directory
 * straight from the mod's classpath and registers each pattern as it parses, without clearing
 * first. In every path, an unreadable or invalid file is logged and skipped.
 */
package com.cyvovia.blockfront;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.mojang.serialization.JsonOps;

import it.unimi.dsi.fastutil.objects.Object2ObjectLinkedOpenHashMap;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ReloadableResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.profiling.InactiveProfiler;
import net.minecraft.util.profiling.ProfilerFiller;

import org.jetbrains.annotations.NotNull;

/**
 * Resource reload listener that loads {@link GunSpreadPattern} data-driven definitions
 * from the standard Minecraft resource loader.
 *
 * <pre>gun_spread/patterns/&lt;name&gt;.json</pre>
 * <p>
 * Each JSON file defines a spread pattern.
 * After all resources are loaded, every pattern is registered in
 * {@link GunSpreadPattern#REGISTRY}.
 */
public class GunSpreadPatternLoader extends SimplePreparableReloadListener<Map<ResourceLocation, GunSpreadPattern>> {

    @NotNull
    private static final String PATTERN_DIRECTORY = "gun_spread/patterns";
    /**
     * Absolute classpath path, so Class.getResource resolves it from the classpath root rather
     * than from this class's package.
     */
    @NotNull
    private static final String CLASSPATH_PREFIX = "/assets/bf/" + PATTERN_DIRECTORY;

    /**
     * Only a ReloadableResourceManager gets the listener registered; any other manager gets just
     * the one-time load below.
     */
    public GunSpreadPatternLoader(@NotNull ResourceManager pResourceManager) {
        if (pResourceManager instanceof ReloadableResourceManager reloadable) {
            ModLogger.log("Registering reload listener for spread pattern loader");
            reloadable.registerReloadListener(this);
        }

        // Snapshot load for immediate availability
        Map<ResourceLocation, GunSpreadPattern> entries = loadPatterns(pResourceManager, InactiveProfiler.INSTANCE);
        // The profiler arguments are accepted but never used by the loading helpers, so a no-op
        // profiler is passed.
        registerPatterns(entries, pResourceManager, InactiveProfiler.INSTANCE);
    }

    // ---- Loading helpers ----

    protected @NotNull Map<ResourceLocation, GunSpreadPattern> loadPatterns(
            @NotNull ResourceManager manager, @NotNull ProfilerFiller profiler) {
        Gson gson = new Gson();
        // A linked map keeps the order of listResources. Ids drop the namespace, so the same file
        // name in two namespaces maps to one key, and the later put replaces the earlier entry.
        Map<ResourceLocation, GunSpreadPattern> entries = new Object2ObjectLinkedOpenHashMap<>();

        manager.listResources(PATTERN_DIRECTORY, loc -> loc.getPath().endsWith(".json"))
                .forEach((location, resource) -> {
                    try (InputStreamReader reader = new InputStreamReader(resource.open())) {
                        JsonElement json = gson.fromJson(reader, JsonElement.class);
                        // A parse failure throws a RuntimeException, which the catch below logs
                        // before skipping this file.
                        GunSpreadPattern pattern = GunSpreadPattern.CODEC.parse(JsonOps.INSTANCE, json)
                            .getOrThrow(error -> {
                                ModLogger.logError("Failed to parse %s: %s", location, error);
                                return new RuntimeException(error);
                            });
                        // Only the bare file name is kept, so subfolders and the source namespace
                        // do not affect the id.
                        ResourceLocation id = idFromPath(location.getPath());
                        entries.put(id, pattern);
                    } catch (IOException | RuntimeException e) {
                        // Also catches Gson's syntax errors, which are runtime exceptions, so
                        // malformed JSON is skipped like a codec failure.
                        ModLogger.logErrorWithCause("Failed to read %s", e, location);
                    }
                });

        ModLogger.log("Loaded %d spread pattern(s)", entries.size());
        return entries;
    }

    protected void registerPatterns(@NotNull Map<ResourceLocation, GunSpreadPattern> entries,
                                     @NotNull ResourceManager manager,
                                     @NotNull ProfilerFiller profiler) {
        // Clearing first means patterns removed from resource packs disappear on reload, not only
        // new or changed ones.
        GunSpreadPattern.clearRegistry();
        entries.forEach(GunSpreadPattern::register);
    }

    // ---- Classpath bootstrap ----

    /**
     * Loads and registers all spread patterns from the mod's classpath JAR.
     */
    public static void bootstrapFromClasspath() {
        Gson gson = new Gson();

        try {
            java.net.URL resourceUrl = GunSpreadPatternLoader.class.getResource(CLASSPATH_PREFIX);
            if (resourceUrl == null) {
                ModLogger.log("No spread patterns directory on classpath (%s) — skipping bootstrap.", CLASSPATH_PREFIX);
                return;
            }

            java.net.URI uri = resourceUrl.toURI();
            java.nio.file.Path dirPath;
            java.nio.file.FileSystem jarFs = null;

            // A path inside a JAR can only be listed through a zip file system opened for that
            // URI, which the finally block closes; a plain directory URI converts directly to a
            // Path.
            if (uri.getScheme().equals("jar")) {
                jarFs = java.nio.file.FileSystems.newFileSystem(uri, Map.of());
                dirPath = jarFs.getPath(CLASSPATH_PREFIX);
            } else {
                dirPath = java.nio.file.Path.of(uri);
            }

            try (java.util.stream.Stream<java.nio.file.Path> files =
                         java.nio.file.Files.list(dirPath)) {
                // Sorting by path gives a fixed registration order regardless of how the JAR or
                // directory lists its entries.
                files.filter(p -> p.toString().endsWith(".json"))
                        .sorted()
                        .forEach(jsonPath -> {
                            try (InputStreamReader reader = new InputStreamReader(
                                    java.nio.file.Files.newInputStream(jsonPath))) {
                                JsonElement json = gson.fromJson(reader, JsonElement.class);
                                GunSpreadPattern pattern = GunSpreadPattern.CODEC.parse(JsonOps.INSTANCE, json)
                                        .getOrThrow(error -> {
                                            ModLogger.logError("Failed to parse %s: %s", jsonPath, error);
                                            return new RuntimeException(error);
                                        });

                                String fileName = jsonPath.getFileName().toString();
                                // The .json filter guarantees a dot, so "rifle.json" becomes
                                // "rifle".
                                String name = fileName.substring(0, fileName.lastIndexOf('.'));
                                ResourceLocation id = ResourceLocations.bfLocation(name);
                                // Registers straight into the registry without clearing, so
                                // existing entries stay and a duplicate name goes through register
                                // again.
                                GunSpreadPattern.register(id, pattern);
                            } catch (Exception e) {
                                ModLogger.logErrorWithCause("Failed to read %s", e, jsonPath);
                            }
                        });
            } finally {
                if (jarFs != null) {
                    jarFs.close();
                }
            }
        } catch (Exception e) {
            ModLogger.logErrorWithCause("Failed to read classpath directory %s", e, CLASSPATH_PREFIX);
        }

        // Reports the whole registry size, which includes any patterns registered before this
        // call, not just those read here.
        ModLogger.log("Bootstrapped %d spread pattern(s) from classpath", GunSpreadPattern.REGISTRY.size());
    }

    // ---- Internal helpers ----

    @NotNull
    private static ResourceLocation idFromPath(@NotNull String path) {
        // For "gun_spread/patterns/sub/rifle.json", the text after the last slash is "rifle.json",
        // and removing the extension gives "rifle", so the id is bfLocation("rifle").
        String fileName = path.substring(path.lastIndexOf('/') + 1);
        String name = fileName.substring(0, fileName.lastIndexOf('.'));
        return ResourceLocations.bfLocation(name);
    }

    // ---- SimplePreparableReloadListener ----

    @Override
    protected void apply(@NotNull Map<ResourceLocation, GunSpreadPattern> entries,
                          @NotNull ResourceManager manager,
                          @NotNull ProfilerFiller profiler) {
        // Runs on the game thread after prepare finishes, so registry changes happen there.
        registerPatterns(entries, manager, profiler);
    }

    @Override
    protected @NotNull Map<ResourceLocation, GunSpreadPattern> prepare(@NotNull ResourceManager manager,
                                                                        @NotNull ProfilerFiller profiler) {
        // Runs on a background worker during a reload, so it only parses and returns the map
        // without touching the registry.
        return loadPatterns(manager, profiler);
    }
}
