package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;

import it.unimi.dsi.fastutil.objects.Object2ObjectLinkedOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

/**
 * Loads {@link TeamTypeDefinition}s and {@link ClassTemplate}s from data-driven JSON files
 * and creates corresponding {@link Appearance} instances via the {@link Faction2} system.
 *
 * <p>Scans {@code game/team_types/} for team type definitions and
 * {@code game/class_templates/} for class templates. Class templates are
 * resolved into LoadOut maps and associated with their matching team types.
 * The loaded team type definitions are retrievable via {@link #getTeamTypes()}.
 */
public class TeamTypeLoader extends JsonResourceLoader<TeamTypeDefinition> {

    private static final String TEAM_TYPES_DIRECTORY = "game/team_types";
    private static final String CLASS_TEMPLATES_DIRECTORY = "game/class_templates";

    /**
     * Registered team types, keyed by their resolved resource location.
     */
    private Map<ResourceLocation, TeamTypeDefinition> teamTypes;

    /**
     * The first load and apply happen inside super(manager), before this class's field setup.
     */
    public TeamTypeLoader(@NotNull ResourceManager manager) {
        super(manager);
    }

    // ---- JsonResourceLoader implementation ----

    @Override
    protected @NotNull String getDirectory() {
        return TEAM_TYPES_DIRECTORY;
    }

    @Override
    protected @NotNull Codec<TeamTypeDefinition> getCodec() {
        return TeamTypeDefinition.CODEC;
    }

    @Override
    protected @NotNull ResourceLocation toLocation(@NotNull TeamTypeDefinition data,
                                                   @NotNull ResourceLocation fileLocation) {
        String path = fileLocation.getPath();
        // file path: .../<name>.json
        // -> key: <name>
        String name = path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('.'));
        return ResourceLocations.bfLocation(name);
    }

    /**
     * @return unmodifiable view of all loaded team types, keyed by resource location
     */
    public @NotNull Map<ResourceLocation, TeamTypeDefinition> getTeamTypes() {
        // The view wraps the live map, which each apply clears and refills, so callers see later
        // reloads. The static classpath bootstrap never fills it.
        return Collections.unmodifiableMap(this.teamTypes);
    }

    // ---- Shared build logic ----

    protected void registerTeamTypes(@NotNull Map<ResourceLocation, TeamTypeDefinition> entries,
                                      @NotNull ResourceManager manager,
                                      @NotNull ProfilerFiller profiler) {
        // The field must stay without an initializer. One would run after super() returns and
        // replace the map filled by the constructor's apply.
        if (this.teamTypes == null) {
            // The superclass constructor applies the first load before field initializers would run
            this.teamTypes = new Object2ObjectLinkedOpenHashMap<>();
        }
        this.teamTypes.clear();
        this.teamTypes.putAll(entries);

        // Load class templates from JSON
        Map<ResourceLocation, ClassTemplate> classTemplates = loadFromResources(
            manager, CLASS_TEMPLATES_DIRECTORY, ClassTemplate.CODEC,
            TeamTypeLoader::classTemplateId);

        // Class templates are read here during apply, from the same manager, rather than in
        // prepare.
        buildTeamTypes(entries, classTemplates);
    }

    /**
     * Creates Appearance instances from the given team type definitions,
     * resolving class templates into LoadOut maps.
     */
    private static void buildTeamTypes(@NotNull Map<ResourceLocation, TeamTypeDefinition> entries,
                                        @NotNull Map<ResourceLocation, ClassTemplate> classTemplates) {
        // Cleared before anything is built, so any team type skipped below leaves no Appearance
        // behind.
        Appearance.clearRegistry();

        // Validate weapon overrides at load time
        validateWeaponOverrides(classTemplates);

        for (Map.Entry<ResourceLocation, TeamTypeDefinition> entry : entries.entrySet()) {
            TeamTypeDefinition def = entry.getValue();

            Faction2 nation = Faction2.fromKey(def.getNation());
            // A definition with an unknown nation is skipped entirely. It still counts in the log
            // total below.
            if (nation == null) {
                ModLogger.logError("Unknown nation '%s' for team type '%s'",
                        def.getNation(), entry.getKey());
                continue;
            }

            // Create Appearance
            Appearance appearance = new Appearance(def.getId(), nation, def.getSkinName());

            // Set races if specified
            List<SkinTone> raceList = new ObjectArrayList<>();
            for (String raceName : def.getRaces()) {
                try {
                    // Locale.ROOT keeps upper-casing independent of the system locale. A name like
                    // "abc" looks up the constant ABC.
                    raceList.add(SkinTone.valueOf(raceName.toUpperCase(Locale.ROOT)));
                } catch (IllegalArgumentException e) {
                    ModLogger.logError("Unknown race '%s' for team type '%s'",
                            raceName, entry.getKey());
                }
            }
            // Unknown race names are dropped. If none remain, setClasses is never called.
            if (!raceList.isEmpty()) {
                appearance.setClasses(raceList);
            }

            // Resolve loadouts with inheritance: if no loadouts defined, check parent
            Map<ResourceLocation, List<LoadOut>> loadouts = def.getLoadouts();
            // Inheritance is one level and only applies when the child has no loadouts at all. A
            // parent that itself has none leaves the child empty, and the parent's parent is not
            // followed.
            if (loadouts.isEmpty() && def.getParent().isPresent()) {
                TeamTypeDefinition parent = entries.get(def.getParent().get());
                if (parent != null) {
                    // The parent's loadouts are resolved against the child's nation, so template
                    // items come from the child's item set.
                    loadouts = parent.getLoadouts();
                } else {
                    ModLogger.logError("Team type '%s' inherits from '%s' which was not found",
                            entry.getKey(), def.getParent().get());
                }
            }

            // Resolve class template loadouts and merge explicit loadouts
            Map<ResourceLocation, List<LoadOut>> resolvedLoadouts = resolveLoadouts(
                    loadouts, classTemplates, nation);

            // Set resolved loadouts
            appearance.setLoadouts(resolvedLoadouts);
        }

        ModLogger.log("Created %d team type(s) from data", entries.size());
    }

    /**
     * Resolves class template loadouts into the flat loadout map format expected by Appearance.
     *
     * <p>Resolution paths:
     * <ol>
     *   <li><b>No template:</b> uses the explicitly defined LoadOuts as-is</li>
     *   <li><b>Template:</b> merges template items + explicit items into combined LoadOuts</li>
     * </ol>
     */
    private static @NotNull Map<ResourceLocation, List<LoadOut>> resolveLoadouts(
            @NotNull Map<ResourceLocation, List<LoadOut>> explicitLoadouts,
            @NotNull Map<ResourceLocation, ClassTemplate> classTemplates,
            @NotNull Faction2 nation) {

        Map<ResourceLocation, List<LoadOut>> result = new Object2ObjectLinkedOpenHashMap<>();

        // Race keys and their order are kept, and every LoadOut is resolved. An empty map gives an
        // empty result.
        for (Map.Entry<ResourceLocation, List<LoadOut>> entry : explicitLoadouts.entrySet()) {
            ResourceLocation raceId = entry.getKey();
            List<LoadOut> loadOuts = entry.getValue();

            List<LoadOut> resolvedLoadOuts = new ObjectArrayList<>();

            for (LoadOut loadOut : loadOuts) {
                resolvedLoadOuts.add(resolveLoadout(loadOut, classTemplates, nation));
            }

            result.put(raceId, resolvedLoadOuts);
        }

        return result;
    }

    /**
     * Resolves a single LoadOut. If it references a class template, the template's
     * loadout items are merged with any explicit items on the LoadOut.
     */
    private static @NotNull LoadOut resolveLoadout(@NotNull LoadOut loadOut,
                                                    @NotNull Map<ResourceLocation, ClassTemplate> classTemplates,
                                                    @NotNull Faction2 nation) {
        String templateId = loadOut.getTemplate();
        if (templateId == null) {
            // No template: use explicit items as-is
            return loadOut;
        }

        // Look up template
        ResourceLocation templateLoc = ResourceLocations.bfLocation(templateId);
        ClassTemplate template = classTemplates.get(templateLoc);
        if (template == null) {
            ModLogger.logError("Loadout references unknown class template '%s'", templateId);
            // Fall back to explicit items only
            return loadOut;
        }

        // Get the nation's item set for this template
        Map<String, ItemStack> itemSet = nation.getItemSet(templateId);

        // Generate LoadOut from template
        LoadOut templateLoadOut = template.buildLoadout(nation, itemSet);

        // Merge: template items first, then explicit items appended
        LoadOut merged = new LoadOut();
        for (ItemStack item : templateLoadOut.getAllItems()) {
            // Each ItemStack is copied so the merged loadout never shares stacks with the template
            // or the definition.
            merged.addItem(item.copy());
        }
        for (ItemStack item : loadOut.getAllItems()) {
            merged.addItem(item.copy());
        }

        // Preserve EXP/cost from explicit LoadOut, or use template defaults
        merged.setExp(loadOut.getExp() != 0 ? loadOut.getExp() : templateLoadOut.getExp());
        merged.setCost(loadOut.getCost() != 0 ? loadOut.getCost() : templateLoadOut.getCost());

        return merged;
    }

    /**
     * Validates weapon overrides in all nation definitions at load time.
     * Logs errors for overrides that reference non-existent templates or roles.
     */
    private static void validateWeaponOverrides(@NotNull Map<ResourceLocation, ClassTemplate> classTemplates) {
        for (Faction2 nation : Faction2.getAll()) {
            // Outer keys of each nation's item sets are template ids, and inner keys are the roles
            // they override.
            for (Map.Entry<String, Map<String, ItemStack>> templateEntry : nation.getItemSets().entrySet()) {
                String templateId = templateEntry.getKey();
                ResourceLocation templateLoc = ResourceLocations.bfLocation(templateId);
                ClassTemplate template = classTemplates.get(templateLoc);

                if (template == null) {
                    ModLogger.logError(
                            "Nation '%s' weaponOverrides references unknown template '%s'",
                            nation.getKey(), templateId);
                    continue;
                }

                for (String roleOverride : templateEntry.getValue().keySet()) {
                    // An override is valid only if at least one slot in that template has exactly
                    // this role.
                    boolean slotExists = template.getSlots().stream()
                            .anyMatch(s -> roleOverride.equals(s.getRole()));
                    if (!slotExists) {
                        ModLogger.logError(
                                "Nation '%s' weaponOverrides for template '%s' targets role '%s' which no slot uses",
                                nation.getKey(), templateId, roleOverride);
                    }
                }
            }
        }
    }

    /**
     * Derives a {@link ClassTemplate} resource id from its file location.
     * The id uses only the filename rather than the full relative path.
     */
    private static @NotNull ResourceLocation classTemplateId(@NotNull ClassTemplate data,
                                                             @NotNull ResourceLocation fileLocation) {
        String path = fileLocation.getPath();
        // Subfolders are dropped. For example, "game/class_templates/a/rifle.json" gives bf
        // "rifle", and a second "rifle.json" replaces the first.
        String name = path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('.'));
        return ResourceLocations.bfLocation(name);
    }

    // ---- Static classpath bootstrap ----

    /**
     * Loads and registers all team types from the mod's classpath JAR.
     */
    public static void bootstrapFromClasspath() {
        // Templates load first because buildTeamTypes resolves loadouts against them. Ids come
        // from file names, matching the resource-manager keys.
        Map<ResourceLocation, ClassTemplate> classTemplates =
                loadFromClasspath(TeamTypeLoader.class, CLASS_TEMPLATES_DIRECTORY, ClassTemplate.CODEC,
                        (data, name) -> ResourceLocations.bfLocation(name));
        Map<ResourceLocation, TeamTypeDefinition> entries =
                loadFromClasspath(TeamTypeLoader.class, TEAM_TYPES_DIRECTORY, TeamTypeDefinition.CODEC,
                        (data, name) -> ResourceLocations.bfLocation(name));
        // Static path: the instance teamTypes map is not touched, only the Appearance registry.
        buildTeamTypes(entries, classTemplates);
    }

    // ---- SimplePreparableReloadListener ----

    @Override
    protected void apply(@NotNull Map<ResourceLocation, TeamTypeDefinition> entries,
                          @NotNull ResourceManager manager,
                          @NotNull ProfilerFiller profiler) {
        registerTeamTypes(entries, manager, profiler);
    }
}
