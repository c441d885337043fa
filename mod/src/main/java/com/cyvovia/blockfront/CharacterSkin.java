/*
 * Registers character skins in a global list and a location-keyed map, which the constructor fills
 * as a side effect. Each skin belongs to an owning loadout and has a skin name. Each skin holds
 * per-class model lists, which loadModels replaces wholesale. It offers random picks of a skin, an
 * ethnicity or a class-and-model pair.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

import org.apache.commons.lang3.tuple.Pair;
import org.jetbrains.annotations.NotNull;

public final class CharacterSkin {
    @NotNull
    public static final List<CharacterSkin> allSkins = new ObjectArrayList<>();
    @NotNull
    private static final Map<ResourceLocation, CharacterSkin> skinsByLocation = new LinkedHashMap<>();

    public static void clearRegistry() {
        allSkins.clear();
        skinsByLocation.clear();
    }

    /**
     * Narrowed to a byte in the constructor, so an index above 127 wraps; for example, 200 is
     * stored as -56.
     */
    public final byte index;
    @NotNull
    private final ResourceLocation location;
    private final Loadout owner;
    private final String skin;
    private List<Ethnicity> ethnicities = List.of(Ethnicity.CAUCASIAN);
    private final Map<ClassDefinition, ObjectList<LoadOut>> models = new LinkedHashMap<>();

    static {
        Bootstrap.init();
    }

    public CharacterSkin(int index, @NotNull Loadout owner, @NotNull String skin) {
        this.index = (byte) index;
        this.owner = owner;
        this.skin = skin;
        // Owner name and skin are joined by an underscore, so owner "us" with skin "a" registers
        // under bfLocation("us_a"). A second skin with the same pair replaces the map entry while
        // the list keeps both.
        this.location = ResourceHelper.bfLocation(owner.getName() + "_" + skin);
        allSkins.add(this);
        skinsByLocation.put(this.location, this);
    }

    @Nullable
    public static CharacterSkin fromLocation(@NotNull ResourceLocation location) {
        return skinsByLocation.get(location);
    }

    @Nullable
    public static CharacterSkin fromName(@NotNull String name) {
        // The name must be the full owner_skin form the constructor builds, since it is resolved
        // the same way.
        return skinsByLocation.get(ResourceHelper.bfLocation(name));
    }

    @NotNull
    public static CharacterSkin randomSkin() {
        CharacterSkin skin = null;

        // Redraws until the skin has a model at index 0 for the default class. The registry must
        // therefore be non-empty, because nextInt(0) throws, and must hold at least one such skin
        // for the loop to end.
        while (skin == null) {
            skin = allSkins.get(ThreadLocalRandom.current().nextInt(allSkins.size()));

            if (skin.getModel(ClassDefinition.getDefault(), 0) == null) {
                skin = null;
            }
        }

        return skin;
    }

    @Nullable
    public static CharacterSkin find(@NotNull Loadout owner, @NotNull String skin) {
        // Compares owner names rather than owner identity and returns the first match in
        // registration order.
        for (CharacterSkin characterSkin : allSkins) {
            if (characterSkin.owner.getName().equals(owner.getName()) && characterSkin.skin.equals(skin)) {
                return characterSkin;
            }
        }

        return null;
    }

    @NotNull
    public Ethnicity randomEthnicity() {
        // Uniform over the current list; an empty list set through withEthnicities makes nextInt
        // throw.
        return this.ethnicities.get(ThreadLocalRandom.current().nextInt(this.ethnicities.size()));
    }

    public CharacterSkin withEthnicities(@NotNull List<Ethnicity> ethnicities) {
        this.ethnicities = ethnicities;
        return this;
    }

    public int getIndex() {
        return this.index;
    }

    @NotNull
    public ResourceLocation getLocation() {
        return this.location;
    }

    public Loadout getOwner() {
        return this.owner;
    }

    public String getSkin() {
        return this.skin;
    }

    public Map<ClassDefinition, ObjectList<LoadOut>> getModels() {
        // A read-only view of the live map; the inner lists are not wrapped and stay mutable
        // through it.
        return Collections.unmodifiableMap(this.models);
    }

    public void loadModels(@NotNull Map<ResourceLocation, List<LoadOut>> models) {
        this.models.clear();

        for (Map.Entry<ResourceLocation, List<LoadOut>> entry : models.entrySet()) {
            // Keys that resolve to no class definition are dropped, and each kept list is copied
            // so later changes to the argument do not reach this skin.
            ClassDefinition definition = ClassDefinition.fromLocation(entry.getKey());
            if (definition != null) {
                this.models.put(definition, new ObjectArrayList<>(entry.getValue()));
            }
        }
    }

    @NotNull
    public Optional<Pair<LoadOut, ClassDefinition>> pickRandomModel(boolean visibleOnly) {
        return this.pickRandomModelMatching(visibleOnly, pair -> true);
    }

    @NotNull
    public Optional<Pair<LoadOut, ClassDefinition>> pickRandomModelMatching(
            boolean visibleOnly,
            @NotNull Predicate<Pair<LoadOut, ClassDefinition>> predicate
    ) {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        Pair<LoadOut, ClassDefinition> pair = null;
        ObjectArrayList<Map.Entry<ClassDefinition, ObjectList<LoadOut>>> modelEntries = new ObjectArrayList<>(this.models.entrySet());

        // Keep drawing until a pair passes the predicate and, if required, the visibility check
        while (pair == null || !predicate.test(pair) || (visibleOnly && !pair.getRight().isVisible())) {
            // Picks a class first and then a model inside it, so each class is equally likely
            // regardless of list size. With class A holding 1 model and B holding 9, A's model
            // comes up half the time and each B model one time in 18. An empty map or list makes
            // nextInt throw.
            Map.Entry<ClassDefinition, ObjectList<LoadOut>> entry = modelEntries.get(random.nextInt(modelEntries.size()));
            ClassDefinition classDefinition = entry.getKey();
            ObjectList<LoadOut> list = entry.getValue();

            pair = Pair.of(list.get(random.nextInt(list.size())), classDefinition);
        }

        return Optional.of(pair);
    }

    @Nullable
    public LoadOut getModel(@NotNull ClassDefinition definition, int index) {
        ObjectList<LoadOut> list = this.models.get(definition);
        return list != null && index < list.size() ? list.get(index) : null;
    }
}
