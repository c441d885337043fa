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
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.profiling.InactiveProfiler;
import net.minecraft.util.profiling.ProfilerFiller;

import org.jetbrains.annotations.NotNull;

/**
 * Generic base loader for JSON resource files.
 * Handles both data pack resources and classpath resources.
 *
 * <p>Features:</p>
 * <ul>
 *   <li>Generic codec support for any data type</li>
 *   <li>Data pack resource loading via ResourceManager</li>
 *   <li>Classpath resource scanning</li>
 *   <li>Reload support via the resource manager's reload listeners</li>
 *   <li>Customizable key generation</li>
 * </ul>
 *
 * @param <T> The data type to parse from JSON
 */
public abstract class JsonResourceLoader<T> extends SimplePreparableReloadListener<Map<ResourceLocation, T>> {

    /**
     * Returns the directory path where resources are located.
     */
    @NotNull
    protected abstract String getResourceDirectory();

    /**
     * Returns the codec for parsing JSON to the target type.
     * @return The codec for type T
     */
    @NotNull
    protected abstract Codec<T> getCodec();

    /**
     * Generates a resource location for an entry after parsing.
     * This allows each loader to customize how entries are keyed (prepending directories, etc).
     *
     * @param value Parsed value
     * @param defaultLocation Default resource location based on file path
     * @return Resource location to use as map key
     */
    @NotNull
    protected abstract ResourceLocation getResourceLocation(@NotNull T value, @NotNull ResourceLocation defaultLocation);

    /**
     * Constructor - registers with the reloadable resource manager and loads the initial entries.
     *
     * @param resourceManager The resource manager for loading resources
     */
    protected JsonResourceLoader(@NotNull ResourceManager resourceManager) {
        // Only a reloadable manager can take the listener. With any other manager the entries are
        // loaded once, here, and never reloaded.
        if (resourceManager instanceof ReloadableResourceManager manager) {
            Log.log("Registering reload listener for %s", this.getResourceDirectory());
            manager.registerReloadListener(this);
        }

        // This runs inside the base constructor, before subclass field initialisers. The abstract
        // getters must therefore not rely on subclass instance fields.
        final Map<ResourceLocation, T> internalMap = this.loadEntries(resourceManager, InactiveProfiler.INSTANCE);

        // Applies the first load right away, so entries exist before any resource reload happens.
        this.apply(internalMap, resourceManager, InactiveProfiler.INSTANCE);
    }

    /**
     * Loads entries from data pack resources.
     *
     * @param resourceManager The resource manager
     * @param profiler Profiler filler (unused)
     * @return The loaded map of resource locations to entries
     */
    @NotNull
    protected final Map<ResourceLocation, T> loadEntries(
            @NotNull ResourceManager resourceManager,
            @NotNull ProfilerFiller profiler) {
        // Load from data packs
        final Map<ResourceLocation, T> internalMap = loadFromResources(resourceManager, getResourceDirectory(), getCodec(), this::getResourceLocation);

        Log.log("Loaded %d entries from %s", internalMap.size(), getResourceDirectory());
        return internalMap;
    }

    /**
     * Generic resource loader helper method.
     * Loads JSON files from data pack resources and parses them using the provided codec.
     *
     * @param resourceManager The resource manager for loading resources
     * @param directory The directory path to scan
     * @param codec The codec for parsing JSON to type T
     * @param keyMapper Function to generate resource location key for each loaded value
     * @param <T> The type to parse to
     * @return Map of resource locations to parsed values
     */
    @NotNull
    protected static <T> Map<ResourceLocation, T> loadFromResources(
            @NotNull ResourceManager resourceManager,
            @NotNull String directory,
            @NotNull Codec<T> codec,
            @NotNull java.util.function.BiFunction<T, ResourceLocation, ResourceLocation> keyMapper) {

        final Gson gson = new Gson();
        // A linked map keeps entries in listing order. If two files map to the same key, the later
        // value replaces the earlier one in place.
        final Map<ResourceLocation, T> map = new Object2ObjectLinkedOpenHashMap<>();

        // Only paths ending in ".json" under the directory are listed. Other files there are
        // ignored.
        final Map<ResourceLocation, Resource> resources = resourceManager.listResources(directory,
            resourceLocation -> resourceLocation.getPath().endsWith(".json")
        );

        for (final Map.Entry<ResourceLocation, Resource> entry : resources.entrySet()) {
            final ResourceLocation resourceLocation = entry.getKey();
            final Resource resource = entry.getValue();

            try (final InputStreamReader reader = new InputStreamReader(resource.open())) {
                // A parse failure is logged, then the RuntimeException escapes the loop and ends
                // the whole load. Only the IOException below skips a single file.
                final T value = codec.parse(JsonOps.INSTANCE, gson.fromJson(reader, JsonElement.class))
                        .getOrThrow(error -> {
                            Log.logError("Failed to parse %s from %s: %s", directory, resourceLocation, error);
                            return new RuntimeException(error);
                        });

                // The default key is the full file location, including directory and ".json". The
                // subclass decides what the final key is.
                final ResourceLocation mappedLocation = keyMapper.apply(value, resourceLocation);
                map.put(mappedLocation, value);
            } catch (final IOException e) {
                // A read failure skips only this file, and loading continues.
                Log.logException("Failed to read %s from %s", e, directory, resourceLocation);
            }
        }

        return map;
    }

    /**
     * Generic classpath resource loader helper method.
     * Scans a directory under /assets/bf/ on the classpath and loads all JSON files.
     *
     * @param sourceClass The class whose classloader to use for scanning
     * @param directory Relative directory path within assets/bf/
     * @param codec The codec for parsing JSON to type T
     * @param keyMapper Function to generate resource location key for each loaded value (name = filename without .json)
     * @param <T> The type to parse to
     * @return Map of resource locations to parsed values
     */
    @NotNull
    protected static <T> Map<ResourceLocation, T> loadFromClasspath(
            @NotNull Class<?> sourceClass,
            @NotNull String directory,
            @NotNull Codec<T> codec,
            @NotNull java.util.function.BiFunction<T, String, ResourceLocation> keyMapper) {

        final Gson gson = new Gson();
        final Map<ResourceLocation, T> map = new Object2ObjectLinkedOpenHashMap<>();
        // The leading slash makes getResource resolve from the classpath root, not relative to the
        // package of sourceClass.
        final String resourcePath = "/assets/bf/" + directory;

        try {
            final java.net.URL resourceURL = sourceClass.getResource(resourcePath);
            // A missing directory yields an empty map, not an error.
            if (resourceURL == null) {
                Log.logError("Directory not found on classpath: %s", resourcePath);
                return map;
            }

            java.nio.file.Path directoryPath;
            java.nio.file.FileSystem fileSystem = null;

            // Check if we're running from a JAR
            final java.net.URI uri = resourceURL.toURI();
            // A JAR URI needs its own FileSystem before Path can resolve inside it. If one is
            // already open for the same JAR, newFileSystem throws and the outer catch returns an
            // empty map.
            if (uri.getScheme().equals("jar")) {
                fileSystem = java.nio.file.FileSystems.newFileSystem(uri, java.util.Map.of());
                directoryPath = fileSystem.getPath(resourcePath);
            } else {
                directoryPath = java.nio.file.Path.of(uri);
            }

            // Files.list is not recursive, so files in subdirectories are never loaded.
            try (final java.util.stream.Stream<java.nio.file.Path> paths = java.nio.file.Files.list(directoryPath)) {
                // Sorting by path makes load order repeatable, and the later of two same-key files
                // always wins.
                paths.filter(path -> path.toString().endsWith(".json"))
                    .sorted()
                    .forEach(path -> {
                        try (final InputStreamReader reader = new InputStreamReader(java.nio.file.Files.newInputStream(path))) {
                            final T value = codec.parse(JsonOps.INSTANCE, gson.fromJson(reader, JsonElement.class))
                                    .getOrThrow(error -> {
                                        Log.logError("Failed to parse from classpath %s: %s", path, error);
                                        return new RuntimeException(error);
                                    });

                            final String fileName = path.getFileName().toString();
                            // The key name drops only the last extension, e.g. "a.b.json" becomes
                            // "a.b".
                            final String name = fileName.substring(0, fileName.lastIndexOf('.'));

                            final ResourceLocation mappedLocation = keyMapper.apply(value, name);
                            map.put(mappedLocation, value);
                        } catch (final Exception e) {
                            Log.logException("Failed to read from classpath: %s", e, path);
                        }
                    });
            } finally {
                // Closed only after the stream is fully consumed. Paths from a closed JAR
                // filesystem can no longer be read.
                if (fileSystem != null) {
                    fileSystem.close();
                }
            }
        } catch (final Exception e) {
            Log.logException("Failed to scan classpath directory %s", e, resourcePath);
        }

        Log.log("Loaded %d entries from classpath %s", map.size(), directory);
        return map;
    }

    @SuppressWarnings("NullableProblems")
    @Override
    @NotNull
    protected Map<ResourceLocation, T> prepare(@NotNull ResourceManager resourceManager, @NotNull ProfilerFiller profiler) {
        // Called by the resource reload cycle. The result is then handed to apply. The profiler is
        // passed along but never used.
        return this.loadEntries(resourceManager, profiler);
    }
}
