/*
 * Keeps a global registry of factions: each constructor call appends the new faction to ALL and
 * indexes it by key and by the location built from that key, so any faction can be found by
 * position, key or location. Class initialization first creates the three collections and then
 * calls ClassTypeLoader.loadAll(). Static lookups read these shared collections, and clearAll
 * empties all three together. Per-faction access checks compare a player's profile against the
 * minimum rank, or test membership in a game's faction collection.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.player.PlayerRank;

import com.cyvovia.blockfront.common.player.PlayerContext;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;

public final class Faction {

    @NotNull
    public static final List<Faction> ALL = new ObjectArrayList<>();
    @NotNull
    private static final Map<ResourceLocation, Faction> BY_LOCATION = new LinkedHashMap<>();
    @NotNull
    private static final Map<String, Faction> BY_KEY = new LinkedHashMap<>();
    /**
     * Equals the size of ALL at construction, so it matches the faction's position in ALL until
     * clearAll runs, after which numbering restarts at 0.
     */
    private final int index;
    @NotNull
    private final String key;
    @NotNull
    private final ResourceLocation location;
    @NotNull
    private final String nameKey;
    @NotNull
    private final String descriptionKey;
    private final boolean isSpecial;
    @NotNull
    private final ResourceLocation icon;
    private final boolean isDefault;
    private final boolean isRestricted;
    private final boolean isVisible;
    private final boolean isLocked;
    /**
     * Not final because the full constructor overwrites it after the nine-argument constructor has
     * registered the faction; factions built with that constructor keep RECRUIT.
     */
    @NotNull
    private PlayerRank minRank = PlayerRank.RECRUIT;
    @NotNull
    private AccessLevel access = AccessLevel.DEFAULT;

    static {
        // Static initializers run in text order, so ALL, BY_LOCATION and BY_KEY already exist when
        // this call runs.
        ClassTypeLoader.loadAll();
    }

    public Faction(@NotNull String key,
                   @NotNull String nameKey,
                   @NotNull String descriptionKey,
                   boolean isSpecial,
                   @NotNull ResourceLocation icon,
                   boolean isDefault,
                   boolean isRestricted,
                   boolean isVisible,
                   boolean isLocked) {
        // Read before ALL.add, so the first faction gets 0 and the third gets 2.
        this.index = ALL.size();
        this.key = key;
        this.location = ModResources.bfLocation(key);
        this.nameKey = nameKey;
        this.descriptionKey = descriptionKey;
        this.isSpecial = isSpecial;
        this.icon = icon;
        this.isDefault = isDefault;
        this.isRestricted = isRestricted;
        this.isVisible = isVisible;
        this.isLocked = isLocked;
        ALL.add(this);
        // A second faction with the same key replaces the first in both maps, while ALL keeps
        // both, so lookups by key or location return the later one.
        BY_LOCATION.put(this.location, this);
        BY_KEY.put(this.key, this);
    }

    /**
     * Full constructor including rank/access level.
     */
    public Faction(@NotNull String key,
                   @NotNull String nameKey,
                   @NotNull String descriptionKey,
                   boolean isSpecial,
                   @NotNull ResourceLocation icon,
                   boolean isDefault,
                   boolean isRestricted,
                   boolean isVisible,
                   boolean isLocked,
                   @NotNull PlayerRank minRank,
                   @NotNull AccessLevel access) {
        // Registers the faction with the default rank and access, then replaces both values.
        this(key, nameKey, descriptionKey, isSpecial, icon, isDefault, isRestricted, isVisible, isLocked);
        this.minRank = minRank;
        this.access = access;
    }

    /**
     * Removes all registered entries.
     */
    public static void clearAll() {
        // Does not touch factions already built, whose index values now point past the empty list.
        ALL.clear();
        BY_LOCATION.clear();
        BY_KEY.clear();
    }

    @Nullable
    public static Faction getByLocation(@NotNull ResourceLocation location) {
        return BY_LOCATION.get(location);
    }

    @Nullable
    public static Faction getByKey(@NotNull String key) {
        return BY_KEY.get(key);
    }

    @NotNull
    public static List<Faction> getAll() {
        // A read-only view backed by ALL, so it shows factions registered after the call.
        return Collections.unmodifiableList(ALL);
    }

    @NotNull
    public static Faction getDefault() {
        // Returns the first faction flagged default in registration order, otherwise the first
        // registered; with no factions registered getFirst throws.
        for (Faction faction : ALL) {
            if (faction.isDefault) {
                return faction;
            }
        }
        return ALL.getFirst();
    }

    @Nullable
    public static Faction getByIndex(int index) {
        // Out-of-range input, such as -1, or 3 when three factions exist, gives null rather than
        // an exception.
        if (index >= 0 && index < ALL.size()) {
            return ALL.get(index);
        }
        return null;
    }

    @Nullable
    public static Faction findByKey(@NotNull String key) {
        // Same lookup as getByKey.
        return BY_KEY.get(key);
    }

    @NotNull
    public String getKey() {
        return this.key;
    }

    @NotNull
    public ResourceLocation getLocation() {
        return this.location;
    }

    @NotNull
    public String getNameKey() {
        return this.nameKey;
    }

    @NotNull
    public String getDescriptionKey() {
        return this.descriptionKey;
    }

    @NotNull
    public ResourceLocation getIcon() {
        return this.icon;
    }

    public boolean isSpecial() {
        return this.isSpecial;
    }

    public boolean isDefault() {
        return this.isDefault;
    }

    public boolean isRestricted() {
        return this.isRestricted;
    }

    public boolean isVisible() {
        return this.isVisible;
    }

    public boolean isLocked() {
        return this.isLocked;
    }

    public int getIndex() {
        return this.index;
    }

    @NotNull
    public PlayerRank getMinRank() {
        return this.minRank;
    }

    @NotNull
    public AccessLevel getAccess() {
        return this.access;
    }

    public boolean canPlayerAccess(@NotNull PlayerContext<?> context, @NotNull Player player) {
        PlayerProfile profile = context.getProfile(player);
        // Any prestige level above zero grants access whatever the rank, so a prestige-1 player
        // passes even when their rank ID is below minRank's.
        return profile.getRank().getID() >= this.minRank.getID() || profile.getPrestigeLevel() > 0;
    }

    public boolean isExcludedFrom(@NotNull Game<?, ?, ?> game) {
        // Excluded when the game's faction collection does not contain this faction
        return !game.getFactions().contains(this);
    }

    public boolean matchesKey(@NotNull String key) {
        // Exact, case-sensitive comparison.
        return this.key.equals(key);
    }
}
