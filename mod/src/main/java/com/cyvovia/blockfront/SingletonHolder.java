package com.cyvovia.blockfront;

import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holder that lazily creates a bullet spawner once and reuses it afterwards.
 *
 * <p>On reuse the existing spawner is handed the new settings.</p>
 *
 * @param <S> type of bullet spawner extending BulletSpawnerBase
 * @see BulletSpawnerBase
 */
public final class SingletonHolder<S extends BulletSpawnerBase<?, ?, ?, ?>> {

    /**
     * This is null until the first getOrCreate and is never cleared afterwards.
     */
    @Nullable
    private S value;

    /**
     * Gets the existing instance or creates one using the provided supplier.
     *
     * @param settings config for the bullet spawner
     * @param factory  supplies the S instance with settings
     * @return S the existing or newly created bullet spawner instance
     */
    @NotNull
    public S getOrCreate(@NotNull SpawnerSettings settings, @NotNull Function<SpawnerSettings, S> factory) {
        // The factory runs only on the first call. Later calls ignore it and push the new settings
        // into the existing instance.
        if (this.value == null) {
            this.value = factory.apply(settings);
        } else {
            this.value.updateSettings(settings);
        }

        return this.value;
    }
}
