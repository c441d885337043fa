package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;

/**
 * Faction type registered by its serialized name.
 *
 * @see NationTypeLoader
 */
public final class Faction2 implements StringRepresentable {

    // ── Static registry ──────────────────────────────────────────
    @NotNull
    public static final List<Faction2> ALL = new ObjectArrayList<>();
    /**
     * Keeps registration order. Registering a name twice replaces the lookup entry, but ALL keeps
     * both instances.
     */
    @NotNull
    private static final Map<String, Faction2> BY_NAME = new LinkedHashMap<>();

    static {
        // Loads the faction definitions when this class is initialised.
        NationTypeLoader.loadAll();
    }

    /**
     * This faction's position in ALL when it was created, which is what fromId looks up. After
     * clearRegistry, existing instances keep their old ordinal while numbering restarts at 0.
     */
    private final int ordinal;
    // ── Instance fields ───────────────────────────────────────────
    @NotNull
    private final String serializedName;
    @NotNull
    private final String displayName;
    @NotNull
    private final ResourceLocation flagTexture;
    @NotNull
    private final List<ResourceLocation> unlockIds;
    @NotNull
    private final List<ResourceLocation> itemIds;
    @NotNull
    private final Map<String, ItemStack> items;
    @NotNull
    private final Map<String, Map<String, ItemStack>> itemSets;
    @NotNull
    private final List<String> names;
    @Nullable
    private final ResourceLocation sound1;
    @Nullable
    private final ResourceLocation sound2;
    @Nullable
    private final ResourceLocation sound3;
    @Nullable
    private final ResourceLocation sound4;

    /**
     * Clears all registered factions.
     */
    public static void clearRegistry() {
        ALL.clear();
        BY_NAME.clear();
    }

    public Faction2(
            @NotNull String name,
            @NotNull String displayName,
            @NotNull List<ResourceLocation> unlockIds,
            @NotNull List<ResourceLocation> itemIds,
            @NotNull List<String> names,
            @Nullable ResourceLocation sound1,
            @Nullable ResourceLocation sound2,
            @Nullable ResourceLocation sound3,
            @Nullable ResourceLocation sound4,
            @NotNull Map<String, ItemStack> items,
            @NotNull Map<String, Map<String, ItemStack>> itemSets
    ) {
        this.serializedName = name;
        this.displayName = displayName;
        // Derived from the serialized name; for example, a faction named "foo" gets
        // textures/misc/flag_foo.png.
        this.flagTexture = ModResources.bfLocation("textures/misc/flag_" + name + ".png");
        // These are immutable copies, so later changes to the caller's collections do not leak in.
        // List.copyOf and Map.copyOf throw on null elements, keys or values.
        this.unlockIds = List.copyOf(unlockIds);
        this.itemIds = List.copyOf(itemIds);
        this.names = List.copyOf(names);
        this.items = Map.copyOf(items);
        this.itemSets = Map.copyOf(itemSets);
        this.sound1 = sound1;
        this.sound2 = sound2;
        this.sound3 = sound3;
        this.sound4 = sound4;
        // Taken before the add so it equals this faction's index in ALL.
        this.ordinal = ALL.size();

        // Constructing a faction registers it, so every instance created becomes globally visible.
        ALL.add(this);
        BY_NAME.put(this.serializedName, this);
    }

    // ── Lookup ────────────────────────────────────────────────────

    @Nullable
    public static Faction2 fromKey(@NotNull String key) {
        return BY_NAME.get(key);
    }

    @NotNull
    public static List<Faction2> getAll() {
        // Read-only view; it still reflects later registrations and clearRegistry.
        return Collections.unmodifiableList(ALL);
    }

    @Nullable
    public static Faction2 fromId(int id) {
        // An out-of-range id returns null rather than throwing.
        if (id < 0 || id >= ALL.size()) {
            return null;
        }
        return ALL.get(id);
    }

    // ── Instance accessors ────────────────────────────────────────

    public int getOrdinal() {
        return this.ordinal;
    }

    @NotNull
    public String getKey() {
        return this.serializedName;
    }

    /** The nation's folder under textures/skins/game/nations/: the serialized name. */
    @NotNull
    public String getNationId() {
        return this.getKey();
    }

    /**
     * Returns the human-readable display name for this faction.
     */
    @NotNull
    public String getName() {
        return this.displayName;
    }

    @NotNull
    public ResourceLocation getTexture() {
        return this.flagTexture;
    }

    /** The flag, under the name the weapon vendor uses. */
    @NotNull
    public ResourceLocation getIcon() {
        return this.flagTexture;
    }

    @Override
    @NotNull
    public String getSerializedName() {
        return this.serializedName;
    }

    /**
     * Returns a random name from this faction's name list.
     */
    @NotNull
    public String getRandomName() {
        // Throws IllegalArgumentException if the faction has no names, because nextInt needs a
        // positive bound.
        return this.names.get(ThreadLocalRandom.current().nextInt(this.names.size()));
    }

    // ── Item lookup ───────────────────────────────────────────────

    /**
     * Returns a single pre-built {@link ItemStack} by its key.
     *
     * @param name the item key.
     * @return the {@link ItemStack}, or {@code null} if not found.
     */
    @Nullable
    public ItemStack getItem(@NotNull String name) {
        return this.items.get(name);
    }

    /**
     * Returns a named set of item stacks.
     *
     * @param name the set name.
     * @return the map of key → {@link ItemStack}, or an empty map if not found.
     */
    @NotNull
    public Map<String, ItemStack> getItemSet(@NotNull String name) {
        // An unknown set name gets an empty immutable map, never null.
        return this.itemSets.getOrDefault(name, Map.of());
    }

    /**
     * Returns the full map of item sets for this faction.
     * <p>Each key is a set name and each value is a map of key → {@link ItemStack}.</p>
     *
     * @return the full item sets map.
     */
    @NotNull
    public Map<String, Map<String, ItemStack>> getItemSets() {
        return this.itemSets;
    }

    /**
     * Returns the registered {@link DeferredHolder} references whose IDs are listed
     * for this faction's items.
     */
    @NotNull
    public List<Supplier<? extends Item>> getItems() {
        final List<Supplier<? extends Item>> result = new ObjectArrayList<>();
        for (final ResourceLocation id : this.itemIds) {
            // Linear scan of every registered item for each id. Ids with no registered holder are
            // skipped, and the result follows itemIds order.
            for (final DeferredHolder<Item, ? extends Item> holder : ItemRegistry.ITEMS.getEntries()) {
                if (holder.getId().equals(id)) {
                    result.add(holder);
                    break;
                }
            }
        }
        return Collections.unmodifiableList(result);
    }

    // ── Unlocks ───────────────────────────────────────────────────

    /**
     * Returns a random unlock profile for this faction, or {@code null} if none defined.
     */
    @Nullable
    public SoundProfile getRandomUnlock() {
        // Ids that resolve to no SoundProfile are skipped. If none resolve, the result is null.
        if (this.unlockIds.isEmpty()) {
            return null;
        }
        final List<SoundProfile> profiles = new ObjectArrayList<>();
        for (final ResourceLocation id : this.unlockIds) {
            final SoundProfile profile = SoundProfile.getByLocation(id);
            if (profile != null) {
                profiles.add(profile);
            }
        }
        if (profiles.isEmpty()) {
            return null;
        }
        return CollectionUtil.getRandom(profiles);
    }

    // ── Sounds ────────────────────────────────────────────────────

    @Nullable
    private static DeferredHolder<SoundEvent, SoundEvent> getSound(@Nullable ResourceLocation id) {
        if (id == null) {
            return null;
        }
        // Sounds are keyed by the location's string form, namespace:path.
        return Sounds.registeredSoundsByKey.get(id.toString());
    }

    /** The voice profile loaded under this faction's name, or null when there is none. */
    @Nullable
    public SoundProfile getSoundProfile() {
        return SoundProfile.getByKey(this.serializedName);
    }

    @Nullable
    public DeferredHolder<SoundEvent, SoundEvent> getFirstSound() {
        return getSound(this.sound1);
    }

    @Nullable
    public DeferredHolder<SoundEvent, SoundEvent> getSecondSound() {
        return getSound(this.sound2);
    }

    @Nullable
    public DeferredHolder<SoundEvent, SoundEvent> getThirdSound() {
        return getSound(this.sound3);
    }

    @Nullable
    public DeferredHolder<SoundEvent, SoundEvent> getFourthSound() {
        return getSound(this.sound4);
    }

    /** The war cry heard near the one who cries it: the nation's first sound. */
    @Nullable
    public DeferredHolder<SoundEvent, SoundEvent> getWarCrySound() {
        return this.getFirstSound();
    }

    /** The war cry heard from afar: the nation's second sound. */
    @Nullable
    public DeferredHolder<SoundEvent, SoundEvent> getWarCrySoundDistant() {
        return this.getSecondSound();
    }
}
