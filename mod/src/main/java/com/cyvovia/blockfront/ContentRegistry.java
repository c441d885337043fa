package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.Object2ObjectLinkedOpenHashMap;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The side's registries of game assets (templates, maps, games), one {@link DefinitionRegistry}
 * per asset class, each stored under its folder name with the factory that makes and reads its
 * assets. The side's manager creates it; the last one initialised is {@link #getInstance()}. The
 * version rises whenever an entry changes, so handles to entries know to look them up again.
 */
public class ContentRegistry {

    private static @Nullable ContentRegistry instance;

    private final @NotNull Map<Class<?>, DefinitionRegistry<?>> byType = new Object2ObjectLinkedOpenHashMap<>();
    private final @NotNull Map<String, DefinitionRegistry<?>> byFolder = new Object2ObjectLinkedOpenHashMap<>();
    private int version;
    /** The folder the assets were last read from, and are saved to: bf/ in the working directory until one is loaded. */
    private @NotNull Path root = Path.of(System.getProperty("user.dir"), BlockFrontMod.MOD_ID);

    public static @NotNull ContentRegistry getInstance() {
        if (instance == null) {
            instance = new ContentRegistry();
        }
        return instance;
    }

    /** Empties the registries and makes this the side's registry. */
    public void init() {
        this.byType.clear();
        this.byFolder.clear();
        this.version++;
        instance = this;
    }

    public <A extends CommandProvider> @NotNull DefinitionRegistry<A> register(@NotNull Class<A> type, @NotNull String folder,
                                                                            @NotNull Supplier<? extends GameAssetFactory<? extends A>> factory) {
        final DefinitionRegistry<A> registry = new DefinitionRegistry<>(this, factory.get());
        this.byType.put(type, registry);
        this.byFolder.put(folder, registry);
        this.version++;
        return registry;
    }

    @SuppressWarnings("unchecked")
    public <A> DefinitionRegistry<A> getRegistry(@NotNull Class<A> type) {
        return (DefinitionRegistry<A>) this.byType.get(type);
    }

    /** The registry stored under a folder name ("maps", "games", "templates"), or null. */
    public @Nullable DefinitionRegistry<?> getRegistry(@NotNull String folder) {
        return this.byFolder.get(folder);
    }

    /**
     * Reads the stored assets: each registry's folder under the root holds one JSON file per asset,
     * named after it, in the form its factory's codec reads. A file that does not read is logged
     * and skipped. Returns how many assets were read.
     */
    public int load(@NotNull MatchContext<?, ?, ?> host, @NotNull Path root) throws IOException {
        this.root = root;
        int count = 0;
        for (Map.Entry<String, DefinitionRegistry<?>> entry : this.byFolder.entrySet()) {
            final Path folder = root.resolve(entry.getKey());
            if (!Files.isDirectory(folder)) continue;
            final List<Path> files;
            try (Stream<Path> list = Files.list(folder)) {
                files = list.filter(file -> file.toString().endsWith(".json")).sorted().toList();
            }
            for (Path file : files) {
                final String name = file.getFileName().toString().replaceFirst("\\.json$", "");
                if (this.read(host, entry.getValue(), name, file)) {
                    count++;
                }
            }
        }
        return count;
    }

    /** Reads one stored asset again from its file under the root last loaded; false when it does not read. */
    public boolean reload(@NotNull MatchContext<?, ?, ?> host, @NotNull String folder, @NotNull String name) throws IOException {
        final DefinitionRegistry<?> registry = this.byFolder.get(folder);
        return registry != null && this.read(host, registry, name, this.root.resolve(folder).resolve(name + ".json"));
    }

    private boolean read(@NotNull MatchContext<?, ?, ?> host, @NotNull DefinitionRegistry<?> registry, @NotNull String name, @NotNull Path file) throws IOException {
        final JsonElement json;
        try (Reader reader = Files.newBufferedReader(file)) {
            json = JsonParser.parseReader(reader);
        } catch (JsonParseException e) {
            ModLogger.logError("Could not read the asset %s", file);
            return false;
        }
        if (!registry.read(host, name, json)) {
            ModLogger.logError("Could not read the asset %s", file);
            return false;
        }
        return true;
    }

    /**
     * Writes the asset of that name to its file (the folder's name under the root last loaded, one
     * JSON file named after the asset), in the form its factory's codec reads. Returns the file.
     */
    public @NotNull Path save(@NotNull MatchContext<?, ?, ?> host, @NotNull String folder, @NotNull String name) throws IOException {
        final DefinitionRegistry<?> registry = this.byFolder.get(folder);
        final JsonElement json = registry != null ? registry.write(host, name) : null;
        if (json == null) {
            throw new IOException("No " + folder + " asset '" + name + "' to save");
        }
        final Path file = this.root.resolve(folder).resolve(name + ".json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, new GsonBuilder().setPrettyPrinting().create().toJson(json));
        return file;
    }

    public int getVersion() {
        return this.version;
    }

    void onChanged() {
        this.version++;
    }
}
