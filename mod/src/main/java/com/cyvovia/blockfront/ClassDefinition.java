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

/**
 * Represents a character class definition within a game.
 * <p>
 * It defines properties such as static metadata (key, location, icon, visibility) and
 * dynamic metadata (rank requirements, team affiliation). It also manages a global registry
 * of all class instances.
 */
public final class ClassDefinition {

    // Global registries
    @NotNull
    public static final List<ClassDefinition> all = new ObjectArrayList<>();
    @NotNull
    private static final Map<ResourceLocation, ClassDefinition> byLocation = new LinkedHashMap<>();
    @NotNull
    private static final Map<String, ClassDefinition> byKey = new LinkedHashMap<>();

    static {
        // Runs after the registry fields above are initialized, because static initializers
        // execute in textual order; any definition constructed during this call registers into
        // collections that already exist.
        ClassBootstrap.init();
    }

    // Static properties
    private final int index;
    @NotNull
    private final String key;
    @NotNull
    private final ResourceLocation location;
    @NotNull
    private final String translationKey;
    @NotNull
    private final String descriptionKey;
    private final boolean isVisible;
    @NotNull
    private final ResourceLocation icon;
    private final boolean isDefault;
    private final boolean isPremium;
    private final boolean isRestricted;
    private final boolean isEnabled;

    // Dynamic properties
    @NotNull
    private PlayerRank rank = PlayerRank.RECRUIT;
    @NotNull
    private ClassTeam team = ClassTeam.DEFAULT;

    /**
     * Constructs a new ClassDefinition with standard properties.
     *
     * @param key            The unique key.
     * @param translationKey The translation key for the display name.
     * @param descriptionKey The translation key for the description.
     * @param isVisible      Whether this class is visible in menus.
     * @param icon           The ResourceLocation of the icon texture.
     * @param isDefault      Whether this is the default class.
     * @param isPremium      Whether this class requires premium access.
     * @param isRestricted   Whether this class is hidden or restricted.
     * @param isEnabled      Whether this class is enabled in the game.
     */
    public ClassDefinition(@NotNull String key, @NotNull String translationKey, @NotNull String descriptionKey, boolean isVisible, @NotNull ResourceLocation icon, boolean isDefault, boolean isPremium, boolean isRestricted, boolean isEnabled) {
        // Taken before the add below, so the index equals this instance's position in all. For
        // example, the third definition registered gets index 2 and fromIndex(2) returns it until
        // the registry is cleared.
        this.index = all.size();
        this.key = key;
        this.location = ResourceLocations.bfLocation(key);
        this.translationKey = translationKey;
        this.descriptionKey = descriptionKey;
        this.isVisible = isVisible;
        this.icon = icon;
        this.isDefault = isDefault;
        this.isPremium = isPremium;
        this.isRestricted = isRestricted;
        this.isEnabled = isEnabled;

        // Register this instance in global collections
        all.add(this);
        // A duplicate key replaces the earlier entry in both maps, because the location is derived
        // from the key. Both instances stay in all, so fromKey returns the later one while
        // fromIndex still reaches either.
        byLocation.put(this.location, this);
        byKey.put(this.key, this);
    }

    /**
     * Constructs a new ClassDefinition with additional dynamic properties (rank/team).
     *
     * @param key            The unique key.
     * @param translationKey The translation key.
     * @param descriptionKey The description key.
     * @param isVisible      Visibility flag.
     * @param location       The texture location.
     * @param isDefault      Default flag.
     * @param isPremium      Premium flag.
     * @param isRestricted   Restricted flag.
     * @param isEnabled      Enabled flag.
     * @param rank           The required player rank.
     * @param team           The associated team.
     */
    public ClassDefinition(@NotNull String key, @NotNull String translationKey, @NotNull String descriptionKey, boolean isVisible, @NotNull ResourceLocation location, boolean isDefault, boolean isPremium, boolean isRestricted, boolean isEnabled, @NotNull PlayerRank rank, @NotNull ClassTeam team) {
        // Registration happens inside the delegated constructor, so the instance is already in the
        // registries with RECRUIT and DEFAULT before rank and team are set below.
        this(key, translationKey, descriptionKey, isVisible, location, isDefault, isPremium, isRestricted, isEnabled);
        this.rank = rank;
        this.team = team;
    }

    /**
     * Clears all registered class definitions.
     */
    public static void clearRegistry() {
        // Existing instances keep their old indices. The next definition constructed starts again
        // at index 0, so indices held from before the clear no longer line up with all.
        all.clear();
        byLocation.clear();
        byKey.clear();
    }

    /**
     * Retrieves a class definition by its resource location.
     *
     * @param location The resource location.
     * @return The ClassDefinition, or null if not found.
     */
    @Nullable
    public static ClassDefinition fromLocation(@NotNull ResourceLocation location) {
        return byLocation.get(location);
    }

    /**
     * Retrieves a class definition by its key.
     *
     * @param key The unique key.
     * @return The ClassDefinition, or null if not found.
     */
    @Nullable
    public static ClassDefinition fromKey(@NotNull String key) {
        return byKey.get(key);
    }

    /**
     * Gets an unmodifiable view of all registered class definitions.
     *
     * @return The list of class definitions.
     */
    @NotNull
    public static List<ClassDefinition> getAll() {
        // This is a read-only view, not a copy, so later registrations show up in it.
        return Collections.unmodifiableList(all);
    }

    /**
     * Finds the default class definition.
     * <p>
     * Iterates through all classes to find one marked as default. If none is found,
     * returns the first available class.
     *
     * @return The default ClassDefinition.
     */
    @NotNull
    public static ClassDefinition getDefault() {
        // The first default in registration order wins. If the registry is empty, getFirst throws
        // NoSuchElementException, so this must only be called after registration.
        for (ClassDefinition definition : all) {
            if (definition.isDefault) return definition;
        }
        // Fallback to the first class if no default is explicitly defined
        return all.getFirst();
    }

    // --- Lookup Methods ---

    /**
     * Retrieves a class definition by index.
     *
     * @param index The index in the global list.
     * @return The ClassDefinition, or null if out of bounds.
     */
    @Nullable
    public static ClassDefinition fromIndex(int index) {
        // A negative or too-large index yields null instead of an exception.
        if (index >= 0 && index < all.size()) {
            return all.get(index);
        }
        return null;
    }

    /**
     * Finds a class definition by key.
     * Alias for {@link #fromKey(String)}.
     *
     * @param key The class key.
     * @return The class definition or null.
     */
    @Nullable
    public static ClassDefinition findByKey(@NotNull String key) {
        return byKey.get(key);
    }

    // --- Getters ---

    @NotNull
    public String getKey() {
        return this.key;
    }

    @NotNull
    public ResourceLocation getLocation() {
        return this.location;
    }

    @NotNull
    public String getTranslationKey() {
        return this.translationKey;
    }

    @NotNull
    public String getShortTranslationKey() {
        // Appends a fixed suffix, so "class.x" becomes "class.x.short".
        return this.translationKey + ".short";
    }

    @NotNull
    public String getDescriptionKey() {
        return this.descriptionKey;
    }

    @NotNull
    public ResourceLocation getIcon() {
        return this.icon;
    }

    public boolean isVisible() {
        return this.isVisible;
    }

    public boolean isDefault() {
        return this.isDefault;
    }

    public boolean isPremium() {
        return this.isPremium;
    }

    public boolean isRestricted() {
        return this.isRestricted;
    }

    public boolean isEnabled() {
        return this.isEnabled;
    }

    public int getIndex() {
        return this.index;
    }

    /**
     * Gets the required rank to unlock this class.
     *
     * @return The PlayerRank.
     */
    @NotNull
    public PlayerRank getRank() {
        return this.rank;
    }

    /**
     * Gets the associated team.
     *
     * @return The associated team.
     */
    @NotNull
    public ClassTeam getTeam() {
        return this.team;
    }

    /**
     * Determines if the player has unlocked this class.
     * Checks both rank requirements and prestige level (which grants all classes).
     *
     * @param playerContext The game player instance.
     * @param player        The Minecraft player.
     * @return True if unlocked, false otherwise.
     */
    public boolean isUnlockedBy(@NotNull PlayerContext<?> playerContext, @NotNull Player player) {
        // Unlock compares rank IDs numerically, so it depends on rank IDs increasing with rank.
        // Any prestige level above 0 unlocks the class whatever the rank. For example, rank ID 3
        // against a required 5 fails unless the prestige level is at least 1.
        PlayerProfile profile = playerContext.getProfile(player);

        // Player is unlocked if their rank meets the requirement OR if they have any prestige level
        return profile.getRank().getID() >= this.rank.getID() || profile.getPrestigeLevel() > 0;
    }

    /**
     * Checks if this class is allowed in the given session (i.e., not in its disabled list).
     *
     * @param session The session info to check against.
     * @return True if the class is allowed, false if it is disabled.
     */
    public boolean isAvailableIn(@NotNull Game<?, ?, ?> session) {
        // This class does not override equals, so contains matches only this exact instance; a
        // definition recreated after clearRegistry is not found in a list built before.
        return session.getDisabledClasses().stream().noneMatch(soldierClass -> soldierClass.getKey().equals(this.key));
    }

    /**
     * Key matcher.
     *
     * @param key The key to match against.
     * @return true if the key matches the class key.
     */
    public boolean matchesKey(@NotNull String key) {
        return this.key.equals(key);
    }
}
