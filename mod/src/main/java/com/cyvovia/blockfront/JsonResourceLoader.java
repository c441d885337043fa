package com.cyvovia.blockfront;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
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
 * Base for data-driven JSON resource loaders. Provides shared functionality for loading
 * JSON resources from {@code <directory>/} as part of the standard Minecraft
 * resource reload system.
 *
 * <p>Subclasses define the directory to scan, the codec for parsing, and how to derive
 * the resource location ID from the parsed data. The {@link #loadEntries} method handles
 * JSON deserialization, and {@link #resolveId} maps each entry to a registry key.
 *
 * <p>Also provides static utilities for loading from the classpath.
 *
 * @param <T> the data type held in the registry
 */
public abstract class JsonResourceLoader<T> extends SimplePreparableReloadListener<Map<ResourceLocation, T>> {

    /**
     * Called from the base constructor before any subclass field is set, so implementations must
     * not depend on instance fields. TeamTypeLoader returns a static constant.
     */
    protected abstract @NotNull String getDirectory();

    /**
     * Also called during the base constructor, so the same rule applies: no reliance on subclass
     * instance state.
     */
    protected abstract @NotNull Codec<T> getCodec();

    /**
     * Two files that map to the same id do not both survive. The later one replaces the earlier
     * value in the map.
     */
    protected abstract @NotNull ResourceLocation toLocation(@NotNull T data,
                                                           @NotNull ResourceLocation fileLocation);

    /**
     * Creates a new JSON resource loader. If the resource manager is a
     * {@link ReloadableResourceManager}, this loader registers itself as a reload
     * listener. In every case the entries are loaded and applied immediately.
     *
     * @param manager the resource manager to read JSON data from
     */
    protected JsonResourceLoader(@NotNull ResourceManager manager) {
        // Only a reloadable manager gets later reloads. Any other manager is read once, by the
        // load below.
        if (manager instanceof ReloadableResourceManager reloadable) {
            ModLogger.log("Registering reload listener for %s", getDirectory());
            reloadable.registerReloadListener(this);
        }

        // Snapshot load for immediate availability
        Map<ResourceLocation, T> entries = loadEntries(manager, InactiveProfiler.INSTANCE);
        // This runs inside the super constructor, so a subclass's apply sees its own fields before
        // their initializers have run.
        apply(entries, manager, InactiveProfiler.INSTANCE);
    }

    /**
     * Loads entries from the resource directory. Used by {@link #prepare} and by the
     * constructor to reuse shared JSON deserialization logic.
     *
     * @param manager the resource manager to read JSON data from
     * @param filler  the profiler (forwarded from the reload callback)
     * @return map of resource ID to parsed entry
     */
    protected final @NotNull Map<ResourceLocation, T> loadEntries(@NotNull ResourceManager manager,
                                                                   @NotNull ProfilerFiller filler) {
        // The profiler is accepted so prepare and the constructor share one signature.
        Map<ResourceLocation, T> entries = loadFromResources(manager, this.getDirectory(), this.getCodec(), this::toLocation);
        ModLogger.log("Loaded %d entries from %s", entries.size(), this.getDirectory());
        return entries;
    }

    /**
     * Loads and parses JSON entries from a resource directory.
     *
     * @param manager the resource manager to read from
     * @param directory the resource directory
     * @param codec the codec to parse each JSON file
     * @param idMapper maps each parsed entry + its file resource location to a registry key
     * @return map of resource ID to parsed entry
     */
    protected static <T> @NotNull Map<ResourceLocation, T> loadFromResources(
            @NotNull ResourceManager manager,
            @NotNull String directory,
            @NotNull Codec<T> codec,
            @NotNull java.util.function.BiFunction<T, ResourceLocation, ResourceLocation> idMapper) {
        Gson gson = new Gson();
        Map<ResourceLocation, T> entries = new Object2ObjectLinkedOpenHashMap<>();

        // Matches every resource below the directory whose path ends in ".json". Different
        // namespaces and subfolders can therefore reach the same id.
        manager.listResources(directory, loc -> loc.getPath().endsWith(".json")).forEach((location, resource) -> {
            try (InputStreamReader reader = new InputStreamReader(resource.open())) {
                JsonElement json = gson.fromJson(reader, JsonElement.class);
                // A parse error is logged and then thrown as a RuntimeException. The catch below
                // also takes runtime exceptions, so one bad file is skipped and the other
                // entries are still returned.
                T entry = codec.parse(JsonOps.INSTANCE, json)
                        .getOrThrow(error -> {
                            ModLogger.logError("Failed to parse %s from %s: %s",
                                    directory, location, error);
                            return new RuntimeException(error);
                        });
                ResourceLocation id = idMapper.apply(entry, location);
                // The linked map keeps entries in the order the resource manager listed them.
                entries.put(id, entry);
            } catch (IOException | RuntimeException e) {
                ModLogger.logErrorWithCause("Failed to read %s from %s", e, directory, location);
            }
        });

        return entries;
    }

    // ---- Static classpath utilities ----

    /**
     * Loads and parses JSON entries from a classpath directory within the BF mod JAR.
     *
     * @param owner   the class providing access to the classpath resource
     * @param directory the data directory relative to {@code /assets/bf/} (e.g., {@code "game/team_types"})
     * @param codec the codec to parse each JSON file
     * @param idFromFilename maps the parsed entry + filename (without extension) to a registry key
     * @return map of resource ID to parsed entry
     */
    protected static <T> @NotNull Map<ResourceLocation, T> loadFromClasspath(
            @NotNull Class<?> owner,
            @NotNull String directory,
            @NotNull Codec<T> codec,
            @NotNull java.util.function.BiFunction<T, String, ResourceLocation> idFromFilename) {
        Gson gson = new Gson();
        Map<ResourceLocation, T> entries = new Object2ObjectLinkedOpenHashMap<>();

        // The leading slash makes getResource absolute rather than relative to the owner's
        // package. For example, "game/team_types" becomes "/assets/bf/game/team_types".
        String classpathPrefix = "/assets/bf/" + directory;

        try {
            java.net.URL resourceUrl = owner.getResource(classpathPrefix);
            // A missing directory yields an empty map, not an exception.
            if (resourceUrl == null) {
                ModLogger.logError("Directory not found on classpath: %s", classpathPrefix);
                return entries;
            }

            java.net.URI uri = resourceUrl.toURI();
            java.nio.file.Path dirPath;
            java.nio.file.FileSystem jarFs = null;

            // Inside a jar the directory can only be listed through a zip file system. Exploded
            // class folders use the default file system.
            if (uri.getScheme().equals("jar")) {
                // Opening a second file system for the same jar fails while one is open, so the
                // finally block below must close this one.
                jarFs = java.nio.file.FileSystems.newFileSystem(uri, Map.of());
                dirPath = jarFs.getPath(classpathPrefix);
            } else {
                dirPath = java.nio.file.Path.of(uri);
            }

            try (java.util.stream.Stream<java.nio.file.Path> files =
                         java.nio.file.Files.list(dirPath)) {
                // Files.list reads one level only, so subfolders are ignored. Sorting fixes the
                // order, so duplicate ids resolve the same way on every run.
                files.filter(p -> p.toString().endsWith(".json"))
                        .sorted()
                        .forEach(jsonPath -> {
                            try (InputStreamReader reader = new InputStreamReader(
                                    java.nio.file.Files.newInputStream(jsonPath))) {
                                JsonElement json = gson.fromJson(reader, JsonElement.class);
                                T entry = codec.parse(JsonOps.INSTANCE, json)
                                        .getOrThrow(error -> {
                                            ModLogger.logError("Failed to parse from classpath %s: %s",
                                                    jsonPath, error);
                                            return new RuntimeException(error);
                                        });

                                String fileName = jsonPath.getFileName().toString();
                                // The ".json" filter guarantees a dot exists. For example,
                                // "assault.json" gives "assault".
                                String nameWithoutExt = fileName.substring(0, fileName.lastIndexOf('.'));
                                ResourceLocation id = idFromFilename.apply(entry, nameWithoutExt);
                                entries.put(id, entry);
                            } catch (Exception e) {
                                ModLogger.logErrorWithCause("Failed to read from classpath: %s", e, jsonPath);
                            }
                        });
            } finally {
                if (jarFs != null) {
                    jarFs.close();
                }
            }
        } catch (Exception e) {
            // If the directory cannot be opened or listed, whatever was collected so far (possibly
            // nothing) is still returned.
            ModLogger.logErrorWithCause("Failed to scan classpath directory %s", e, classpathPrefix);
        }

        ModLogger.log("Loaded %d entries from classpath %s", entries.size(), directory);
        return entries;
    }

    // ---- SimplePreparableReloadListener ----

    @Override
    protected @NotNull Map<ResourceLocation, T> prepare(@NotNull ResourceManager manager,
                                                         @NotNull ProfilerFiller profiler) {
        // Prepare runs on the reload's background executor, and apply later receives this map.
        return loadEntries(manager, profiler);
    }
}
