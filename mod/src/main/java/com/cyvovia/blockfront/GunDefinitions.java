package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Registry of {@link GunDefinition}s, keyed by the id of the gun item.
 */
public final class GunDefinitions {

    /**
     * Plain hash map with no locking, so register, clear and the lookups belong on one thread.
     * Each item id holds one definition.
     */
    @NotNull
    private static final Map<ResourceLocation, GunDefinition> definitions = new Object2ObjectOpenHashMap<>();

    static {
        // Ensure the bootstrap has run before this registry is used: the gun files and the damage and spread data
        // they name.
        GunDefinitionLoader.loadAll();
        GunDamageConfigLoader.loadAll();
        GunSpreadConfigLoader.loadAll();
        GunSpreadPatternLoader.bootstrapFromClasspath();
    }

    private GunDefinitions() {
    }

    /**
     * Finds the definition for a gun item id, or null if none is registered.
     */
    @Nullable
    public static GunDefinition find(@NotNull ResourceLocation id) {
        return definitions.get(id);
    }

    /**
     * Gets the definition for a gun item id, throwing if none is registered.
     */
    @NotNull
    public static GunDefinition require(@NotNull ResourceLocation id) {
        // The message names the file under the bf namespace whatever the id's own namespace is,
        // e.g. id path m1 gives assets/bf/guns/m1.json.
        @Nullable GunDefinition def = definitions.get(id);
        if (def == null) {
            throw new IllegalStateException("No gun definition found for " + id
                    + " (expected assets/bf/guns/" + id.getPath() + ".json)");
        }
        return def;
    }

    /**
     * Every registered gun id.
     */
    @NotNull
    public static Set<ResourceLocation> ids() {
        // Live view of the registry keys, so it changes with later register and clear calls.
        return definitions.keySet();
    }

    /**
     * Cross-validates every definition against the registries it references: sound holders, sound
     * groups, spread patterns, the damage/spread presets, and that each id is backed by a gun item.
     * Problems are logged, not thrown.
     */
    public static void validateAll() {
        // All problems are gathered first and logged afterwards, so one bad definition never stops
        // the others being checked.
        List<String> problems = new ObjectArrayList<>();

        definitions.forEach((id, def) -> {
            String where = id + ": ";
            Consumer<DeferredHolder> sounds =
                    holder -> {
                        // An unbound holder means nothing is registered under that id. The message
                        // names the holder's registry path.
                        if (!holder.isBound()) {
                            problems.add(where + "unknown " + holder.getKey().registry().getPath()
                                    + " '" + holder.getId() + "'");
                        }
                    };

            def.getSoundGroup().forEachHolder(sounds::accept);
            for (var entity : def.getSoundGroups().values()) {
                var soundGroup = entity.getSounds();
                if (soundGroup != null) {
                    soundGroup.forEachHolder(sounds::accept);
                }
            }
            if (def.getPrimarySound() != null) {
                sounds.accept(def.getPrimarySound());
            }
            if (def.getSecondarySound() != null) {
                sounds.accept(def.getSecondarySound());
            }
            sounds.accept(def.getSoundSet().getHolder());

            for (ShotData shot : def.getShots()) {
                if (shot.getSoundHolder() != null) {
                    sounds.accept(shot.getSoundHolder());
                }
                if (shot.getSpreadPatternId() != null
                        && GunSpreadPattern.find(shot.getSpreadPatternId()) == null) {
                    problems.add(where + "unknown spread pattern '" + shot.getSpreadPatternId() + "'");
                }
            }

            if (GunDamageConfig.find(def.getDamageConfigId()) == null) {
                problems.add(where + "unknown damage config '" + def.getDamageConfigId() + "'");
            }
            // GunSpreadConfig.find falls back to DEFAULT for an unknown id, so flag the fallback.
            if (GunSpreadConfig.find(def.getSpreadConfigId()) == GunSpreadConfig.DEFAULT) {
                problems.add(where + "unknown spread config '" + def.getSpreadConfigId() + "'");
            }

            // Flags an id that names a non-gun item as well as one with no item at all.
            if (!(BuiltInRegistries.ITEM.get(id) instanceof GunItem)) {
                problems.add(where + "no gun item is registered under this id, so the definition is unused");
            }
        });

        problems.forEach(problem -> ModLogger.logError("Gun definition problem: %s", problem));
        ModLogger.log("Validated %d gun definitions (%d problems)", definitions.size(), problems.size());
    }

    /**
     * Registers a definition.
     */
    public static void register(@NotNull ResourceLocation id, @NotNull GunDefinition def) {
        // A second registration under the same id replaces the first without warning.
        definitions.put(id, def);
    }

    /**
     * Clears all definitions.
     */
    public static void clear() {
        // Afterwards find returns null and require throws for every id until definitions are
        // registered again.
        definitions.clear();
    }
}
