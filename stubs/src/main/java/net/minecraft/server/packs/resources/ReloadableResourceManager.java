// Stand-in for the host's net.minecraft.server.packs.resources.ReloadableResourceManager:
// resources read from pack folders ({root}/{assets|data}/{namespace}/{path}); later roots override earlier ones.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.InactiveProfiler;

public class ReloadableResourceManager implements ResourceManager, AutoCloseable {
    private final String typeDirectory;
    private final List<Path> packRoots;
    private final List<PreparableReloadListener> listeners = new ArrayList<>();

    /** typeDirectory is "assets" (client resources) or "data" (server data). */
    public ReloadableResourceManager(String typeDirectory, List<Path> packRoots) {
        this.typeDirectory = typeDirectory;
        this.packRoots = List.copyOf(packRoots);
    }

    /** The pack of each mod folder or jar on the class path (one that holds META-INF/neoforge.mods.toml), as the loader finds them. */
    public static List<Path> modPacks() {
        return Stream.of(System.getProperty("java.class.path").split(java.io.File.pathSeparator)).map(Path::of).map(ReloadableResourceManager::packRoot)
                .filter(root -> Files.exists(root.resolve("META-INF/neoforge.mods.toml"))).toList();
    }

    /** A class path entry as a pack root: a folder as it is, a jar through its zip file system. */
    private static Path packRoot(Path entry) {
        if (!entry.toString().endsWith(".jar") || !Files.isRegularFile(entry)) return entry;
        try {
            return java.nio.file.FileSystems.newFileSystem(entry).getPath("/");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void registerReloadListener(PreparableReloadListener listener) {
        this.listeners.add(listener);
    }

    /** Runs every registered listener against the current packs, in registration order, on the calling thread. */
    public void reload() {
        for (PreparableReloadListener listener : this.listeners) {
            listener.reload(CompletableFuture::completedFuture, this, InactiveProfiler.INSTANCE, InactiveProfiler.INSTANCE, Runnable::run, Runnable::run).join();
        }
    }

    @Override
    public Set<String> getNamespaces() {
        Set<String> out = new TreeSet<>();
        for (Path root : this.packRoots) {
            Path type = root.resolve(this.typeDirectory);
            if (!Files.isDirectory(type)) continue;
            try (Stream<Path> s = Files.list(type)) {
                s.filter(Files::isDirectory).forEach(p -> out.add(p.getFileName().toString()));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return out;
    }

    @Override
    public Optional<Resource> getResource(ResourceLocation location) {
        for (int i = this.packRoots.size() - 1; i >= 0; i--) {
            Path file = this.packRoots.get(i).resolve(this.typeDirectory).resolve(location.getNamespace()).resolve(location.getPath());
            if (Files.isRegularFile(file)) return Optional.of(new Resource(this.packRoots.get(i).toString(), file));
        }
        return Optional.empty();
    }

    @Override
    public Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> out = new LinkedHashMap<>();
        for (Path root : this.packRoots) {
            for (String namespace : getNamespaces()) {
                Path nsDir = root.resolve(this.typeDirectory).resolve(namespace);
                Path dir = nsDir.resolve(path);
                if (!Files.isDirectory(dir)) continue;
                try (Stream<Path> s = Files.walk(dir)) {
                    s.filter(Files::isRegularFile).sorted().forEach(file -> {
                        String rel = nsDir.relativize(file).toString().replace('\\', '/');
                        ResourceLocation id = ResourceLocation.tryBuild(namespace, rel);
                        if (id != null && filter.test(id)) out.put(id, new Resource(root.toString(), file));
                    });
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        return out;
    }

    @Override
    public void close() {
        this.listeners.clear();
    }
}
