/*
 * Registry of player appearances, each a team plus a skin name, keyed by a resource location built
 * from both. Constructing an Appearance registers it in ALL and BY_LOCATION, and clearRegistry
 * empties both so a later load can register afresh. Each appearance holds loadout lists per
 * faction, filled by setLoadouts. getLoadoutAt, getRandom and pickRandomLoadout draw from those
 * lists, and getRandomClass draws from the skin tones set by setClasses.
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

public final class Appearance {
    @NotNull
    public static final List<Appearance> ALL = new ObjectArrayList<>();
    @NotNull
    private static final Map<ResourceLocation, Appearance> BY_LOCATION = new LinkedHashMap<>();

    /**
     * Narrowed to a byte, so ids outside -128..127 wrap; for example, 200 is stored as -56.
     */
    public final byte id;
    @NotNull
    private final ResourceLocation location;
    private final Faction2 team;
    private final String skin;
    private final Map<Faction, ObjectList<LoadOut>> loadouts = new LinkedHashMap<>();
    private List<SkinTone> skinTones = List.of(SkinTone.CAUCASIAN);

    public Appearance(int id, @NotNull Faction2 team, @NotNull String skin) {
        this.id = (byte) id;
        this.team = team;
        this.skin = skin;
        // The path is the team key, an underscore and the skin, which is the same form
        // getBySkinKey resolves.
        this.location = ModResources.bfLocation(team.getKey() + "_" + skin);

        Appearance.ALL.add(this);
        // A second appearance with the same location replaces the first in BY_LOCATION, but both
        // stay in ALL.
        Appearance.BY_LOCATION.put(this.location, this);
    }

    static {
        // Runs the classpath bootstrap once, when this class is first initialized.
        TeamTypeLoader.bootstrapFromClasspath();
    }

    public static void clearRegistry() {
        Appearance.ALL.clear();
        Appearance.BY_LOCATION.clear();
    }

    @Nullable
    public static Appearance getByLocation(@NotNull ResourceLocation location) {
        return Appearance.BY_LOCATION.get(location);
    }

    @Nullable
    public static Appearance getBySkinKey(@NotNull String skinKey) {
        return Appearance.BY_LOCATION.get(ModResources.bfLocation(skinKey));
    }

    @NotNull
    public static Appearance getRandom() {
        Appearance appearance = null;

        // Draws until it finds an appearance with a first loadout for the default faction. ALL
        // must be non-empty, since nextInt(0) throws, and must hold at least one such appearance
        // for the loop to end.
        while (appearance == null) {
            appearance = Appearance.ALL.get(ThreadLocalRandom.current().nextInt(Appearance.ALL.size()));

            final LoadOut firstLoadOut = appearance.getLoadoutAt(Faction.getDefault(), 0);
            if (firstLoadOut == null) {
                appearance = null;
            }
        }

        return appearance;
    }

    @Nullable
    public static Appearance find(@NotNull Faction2 faction, @NotNull String skin) {
        for (Appearance appearance : Appearance.ALL) {
            // Compares faction keys rather than Faction2 identity, and returns the first
            // registered match.
            if (appearance.team.getKey().equals(faction.getKey()) && appearance.skin.equals(skin)) {
                return appearance;
            }
        }

        return null;
    }

    @NotNull
    public SkinTone getRandomClass() {
        // Needs a non-empty list, because nextInt rejects a bound of 0.
        return this.skinTones.get(ThreadLocalRandom.current().nextInt(this.skinTones.size()));
    }

    public Appearance setClasses(@NotNull List<SkinTone> skinTones) {
        // The given list is stored as is and not copied.
        this.skinTones = skinTones;
        return this;
    }

    public int getId() {
        return this.id;
    }

    @NotNull
    public ResourceLocation getLocation() {
        return this.location;
    }

    public Faction2 getTeam() {
        return this.team;
    }

    public String getSkin() {
        return this.skin;
    }

    public Map<Faction, ObjectList<LoadOut>> getLoadouts() {
        // The view is read-only, but the inner lists are still the mutable ObjectLists held here.
        return Collections.unmodifiableMap(this.loadouts);
    }

    public void setLoadouts(@NotNull Map<ResourceLocation, List<LoadOut>> loadouts) {
        this.loadouts.clear();

        for (Map.Entry<ResourceLocation, List<LoadOut>> entry : loadouts.entrySet()) {
            // Locations that resolve to no Faction are dropped without notice. Each kept list is
            // copied into a new ObjectArrayList, so later changes to the argument do not reach
            // this appearance.
            final Faction faction = Faction.getByLocation(entry.getKey());
            if (faction != null) {
                this.loadouts.put(faction, new ObjectArrayList<>(entry.getValue()));
            }
        }
    }

    @NotNull
    public Optional<Pair<LoadOut, Faction>> pickRandomLoadout(boolean onlySpec) {
        return this.pickRandomLoadout(onlySpec, pair -> true);
    }

    @NotNull
    public Optional<Pair<LoadOut, Faction>> pickRandomLoadout(boolean onlySpec, @NotNull Predicate<Pair<LoadOut, Faction>> predicate) {
        ThreadLocalRandom random = ThreadLocalRandom.current();

        Pair<LoadOut, Faction> pair = null;
        // Each pass picks a faction uniformly and then one of that faction's loadouts. With
        // faction A holding 1 loadout and B holding 3, A's loadout comes up half the time. At
        // least one pair must pass the predicate, and be special when onlySpec is set, for the
        // loop to end.
        ObjectArrayList list = new ObjectArrayList<>(this.loadouts.entrySet());
        while (pair == null || !predicate.test(pair) || onlySpec && !pair.getRight().isSpecial()) {
            Map.Entry entry = (Map.Entry) list.get(random.nextInt(list.size()));
            ObjectList factionLoadouts = (ObjectList) entry.getValue();
            pair = Pair.of((LoadOut) factionLoadouts.get(random.nextInt(factionLoadouts.size())), (Faction) entry.getKey());
        }

        return Optional.of(pair);
    }

    @Nullable
    public LoadOut getLoadoutAt(@NotNull Faction faction, int index) {
        ObjectList<LoadOut> loadouts = this.loadouts.get(faction);
        // Returns null for an unknown faction or an index at or past the end of its list.
        return loadouts != null && index < loadouts.size() ? loadouts.get(index) : null;
    }

    /** The faction this appearance belongs to, under the name the game stages use. */
    public Faction2 getFaction() {
        return this.getTeam();
    }

    /** The faction, under the name the weapon vendor uses. */
    public Faction2 getOwner() {
        return this.getTeam();
    }
}
