package com.cyvovia.blockfront;

import javax.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

/**
 * A version-aware handle to a {@link DefinitionRegistry} entry.
 * <p>
 * Use {@link #get()} instead of caching the entry directly. The handle compares
 * the registry version recorded at construction with the current one and
 * re-resolves from the registry when it differs.
 *
 * @param <T> the command provider type held by the registry entry
 */
public class RegistryHandle<T extends CommandProvider> {

    /** The registry class. */
    @NotNull
    private final Class<T> type;

    /** The key within that registry. */
    @Nullable
    private final String key;

    /**
     * The registry version at the time this handle was created.
     * Compared on every {@link #get()} call; a mismatch triggers a re-resolve.
     */
    private final int version;

    /**
     * The cached resolved instance. Null until resolved or when the key is not found.
     * Never read directly — always go through {@link #get()}.
     */
    @Nullable
    private T cached = null;

    /**
     * Optional fallback returned when the entry cannot be found.
     */
    @Nullable
    private T fallback;

    /**
     * When constructed from a direct value rather than a (type, key) lookup,
     * {@code pinned} is true and version changes do not trigger a re-resolve.
     */
    private boolean pinned;

    /**
     * Creates a new {@link RegistryHandle} that resolves {@code key} from the
     * registry for the given {@code type}.
     *
     * @param type     the class of entry to look up
     * @param key      the entry key
     * @param fallback returned if the registry entry does not exist; must not be null
     */
    public RegistryHandle(@NotNull Class<T> type, @NotNull String key, @NotNull T fallback) {
        this.type      = type;
        this.key       = key;
        this.fallback  = fallback;
        // Recorded before the first resolve; get() compares the current registry version against
        // this value.
        this.version   = ContentRegistry.getInstance().getVersion();
        this.cached    = null;
        // Resolves eagerly, so a key present at construction is cached before the first get().
        this.resolve();
    }

    /**
     * Wraps a pre-existing instance directly, bypassing the registry.
     * The instance is pinned — it will not be replaced on reload.
     *
     * @param instance the concrete command-provider instance
     */
    public RegistryHandle(@NotNull T instance) {
        // getClass() yields the runtime class, which may be a subclass of T, so the cast is
        // unchecked. type is not used for lookup here because key is null.
        this.type      = (Class<T>) instance.getClass();
        this.key       = null;
        this.fallback  = null;
        this.version   = ContentRegistry.getInstance().getVersion();
        this.cached    = instance;
        this.pinned    = true;
    }

    /**
     * Returns the current instance from the registry, re-resolving if the
     * registry version differs from the one recorded at construction or if
     * nothing is cached yet.
     * <p>
     * Returns the fallback if the key is absent from the registry.
     */
    @Nullable
    public T get() {
        // A null cache forces a lookup on every call, so a key absent from the registry is looked
        // up again each time get() runs.
        if ((!this.pinned && this.version != ContentRegistry.getInstance().getVersion()) || this.cached == null) {
            this.resolve();
        }

        return this.cached != null ? this.cached : this.fallback;
    }

    // ─── Internal ─────────────────────────────────────────────────────────────

    private void resolve() {
        // Only the instance constructor leaves key null. Returning here keeps the wrapped instance
        // in place of any registry lookup.
        if (this.key == null) return;

        DefinitionRegistry<T> registry = ContentRegistry.getInstance().getRegistry(this.type);
        this.cached = registry.get(this.key);
    }

    // ─── Convenience ──────────────────────────────────────────────────────────

    /**
     * Returns {@code true} if the handle currently resolves to a non-null instance.
     */
    public boolean isPresent() {
        // Because get() returns the fallback for an absent key, this is true whenever a fallback
        // is set, even if the key is missing from the registry.
        return this.get() != null;
    }

    /**
     * Returns {@code true} if the handle currently resolves to null.
     */
    public boolean isAbsent() {
        return !this.isPresent();
    }


}
