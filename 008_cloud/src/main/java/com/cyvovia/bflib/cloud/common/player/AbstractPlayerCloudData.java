package com.cyvovia.bflib.cloud.common.player;

import com.cyvovia.bflib.cloud.common.item.CloudItemStack;
import com.cyvovia.bflib.cloud.common.item.CloudItemType;
import com.cyvovia.bflib.cloud.common.item.defaults.ArmorDefaultItem;
import com.cyvovia.bflib.cloud.common.item.defaults.DefaultItem;
import com.cyvovia.bflib.cloud.common.item.defaults.GunDefaultItem;
import com.cyvovia.bflib.cloud.common.item.defaults.MeleeDefaultItem;
import com.cyvovia.bflib.cloud.common.mm.MatchParty;
import com.cyvovia.bflib.cloud.common.player.achievement.CloudAchievement;
import com.cyvovia.bflib.common.util.ModLibraryMathHelper;
import com.cyvovia.bflib.fds.tag.FDSTagCompound;

import it.unimi.dsi.fastutil.ints.Int2IntMap;
import it.unimi.dsi.fastutil.ints.Int2IntOpenHashMap;
import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntList;
import it.unimi.dsi.fastutil.objects.Object2ObjectMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.OverridingMethodsMustInvokeSuper;

/**
 * Represents cloud-stored player data, which is fetched over the server connection.
 * Implement this interface to retrieve extra player cloud-data. This can be directly extended onto the player object
 * if needed.
 *
 */
public abstract class AbstractPlayerCloudData<I extends AbstractCloudInventory<?>> {
    private static final String DEFAULT_USERNAME = "Unknown";
    private static final String DEFAULT_MOOD = "I have no mood :(";
    /**
     * The uuid of the player.
     */
    @Nonnull
    protected final UUID uuid;
    /**
     * The player's inventory
     */
    protected final I inventory;
    /**
     * The player username
     */
    @Nonnull
    protected String username;
    /**
     * The currently selected clan tag
     */
    @Nullable
    protected String clanTag;
    /**
     * The player's current mood.
     */
    @Nullable
    protected String mood;
    /**
     * The player's experience. Used to calculate the player's rank.
     */
    protected int exp;
    /**
     * The player's emeralds (in-game coins)
     */
    protected int emeralds;
    /**
     * The player's trophies (win points)
     */
    protected int trophies;
    /**
     * The player's prestige level.
     */
    protected int prestigeLevel;
    /**
     * The player's karma.
     */
    protected int matchKarma;
    /**
     * The player's total games.
     */
    protected int totalGames;
    /**
     * The amount of time played the player has.
     */
    protected int timePlayed;
    /**
     * If the player has completed bootcamp.
     */
    protected boolean completedBootcamp;
    /**
     * The cases the player has opened
     */
    private int casesOpened;
    /**
     * The kills the player has
     */
    private int kills;
    /**
     * The assists the player has
     */
    private int assists;
    /**
     * The kills the player has on infected
     */
    private int infectedKills;
    /**
     * The kills the player has on vehicles
     */
    private int vehicleKills;
    /**
     * The kills the player has on bots
     */
    private int botKills;
    /**
     * The player deaths
     */
    private int deaths;
    /**
     * The backstabs the player has
     */
    private int backStabs;
    /**
     * The head shots the player has
     */
    private int headShots;
    /**
     * The firstbloods the player has
     */
    private int firstBloods;
    /**
     * The kills with fire the player has
     */
    private int fireKills;
    /**
     * The player's kill streak.
     */
    private int killStreak;
    /**
     * The player's death streak.
     */
    private int deathStreak;
    /**
     * The number of rounds the player has won infected.
     */
    private int infectedRoundsWon;
    /**
     * The number of matches the player has won infected.
     */
    private int infectedMatchesWon;
    /**
     * The party the player is currently in.
     */
    @Nullable
    protected MatchParty party;
    /**
     * The player's status.
     */
    @Nonnull
    protected PlayerStatus status;
    /**
     * The IDs of the achievements the player has unlocked.
     */
    protected final IntList unlockedAchievements;
    /**
     * The player's EXP for each class.
     */
    protected final Int2IntMap classEXP;
    /**
     * The defaults to apply to the player when loaded onto the server.
     */
    protected Object2ObjectMap<CloudItemType, DefaultItem> itemDefaults;
    /**
     * The active boosters the player has.
     */
    protected final List<Booster> boostersActive;
    /**
     * A list of items that the player's showcasing in the lobby.
     */
    protected final List<CloudItemStack> itemsShowcasing;
    /**
     * The punishments the player has on their record, keyed by punishment ID.
     */
    protected final Map<UUID, Punishment> punishments;
    /**
     * The Minecraft server UUID the player is currently on or were on.
     */
    protected UUID serverOn = null;

    /**
     * The inventory is built first, before uuid and the other fields below are assigned, and it
     * runs inside the superclass constructor, before any subclass field initialisers. An
     * implementation of createInventory must not read uuid or other state of this object, since it
     * sees only null and zero values there.
     */
    public AbstractPlayerCloudData(@Nonnull UUID uuid) {
        // The inventory is created before any other state is set.
        this.inventory = this.createInventory();

        // Set player-specific variables.
        this.uuid = uuid;
        this.username = DEFAULT_USERNAME;
        this.clanTag = null;
        this.mood = null;
        this.exp = 0;
        this.emeralds = 0;
        this.trophies = 0;
        // Prestige starts at 1 while every counter starts at 0. readFromFDS uses the same value
        // when the tag has no prestige level.
        this.prestigeLevel = 1;
        this.matchKarma = 0;
        this.totalGames = 0;
        this.timePlayed = 0;
        this.completedBootcamp = false;

        // Set statistic-specific variables.
        this.casesOpened = 0;
        this.kills = 0;
        this.assists = 0;
        this.infectedKills = 0;
        this.vehicleKills = 0;
        this.botKills = 0;
        this.deaths = 0;
        this.backStabs = 0;
        this.headShots = 0;
        this.firstBloods = 0;
        this.fireKills = 0;
        this.killStreak = 0;
        this.deathStreak = 0;
        this.infectedRoundsWon = 0;
        this.infectedMatchesWon = 0;

        // Set cloud-data-specific variables.
        this.party = null;
        // A fresh instance is offline, so isOnline is false until a status is set or read in a
        // non-database context.
        this.status = PlayerStatus.STATUS_OFFLINE;
        this.unlockedAchievements = new IntArrayList();
        this.classEXP = new Int2IntOpenHashMap();
        this.itemDefaults = new Object2ObjectOpenHashMap<>();
        this.boostersActive = new ObjectArrayList<>();
        this.itemsShowcasing = new ObjectArrayList<>();
        this.punishments = new Object2ObjectOpenHashMap<>();
    }

    /**
     * @return the {@link I} instance associated with this class.
     */
    @Nonnull
    public I getInventory() {
        return this.inventory;
    }

    /**
     * Creates a new {@link I} instance that'll be linked to this {@link AbstractPlayerCloudData} instance.
     */
    @Nonnull
    protected abstract I createInventory();

    /**
     * @return the player's DB ID.
     */
    @Nonnull
    public UUID getId() {
        return this.uuid;
    }

    /**
     * @return the player's saved username.
     */
    @Nonnull
    public String getUsername() {
        return this.username;
    }

    /**
     * Sets the player username for use server-side.
     *
     * @param username the username of the player.
     */
    public void setUsername(@Nonnull String username) {
        this.username = username;
    }

    /**
     * @return whether or not the player is online.
     */
    public boolean isOnline() {
        // Any status other than STATUS_OFFLINE counts as online.
        return this.status != PlayerStatus.STATUS_OFFLINE;
    }

    /**
     * @return the player's current {@link PlayerStatus}.
     */
    @Nonnull
    public PlayerStatus getStatus() {
        return this.status;
    }

    /**
     * Sets the current player status
     *
     * @param status the status to set for the player.
     */
    public void setStatus(@Nonnull PlayerStatus status) {
        this.status = status;
    }

    /**
     * Sets the default item for the player.
     *
     * @param itemType    the {@link CloudItemType} to add.
     * @param itemDefault the {@link DefaultItem} to add.
     */
    public void setDefaultItem(@Nonnull CloudItemType itemType, @Nonnull DefaultItem itemDefault) {
        // One default per item type: setting a type again replaces the previous default.
        this.itemDefaults.put(itemType, itemDefault);
    }

    /**
     * @return if default items are set.
     */
    public boolean hasDefaultItems() {
        return !this.itemDefaults.isEmpty();
    }

    /**
     * @return the set defaults.
     */
    @Nonnull
    public Collection<DefaultItem> getDefaultItems() {
        // A read-only view of the map's values. Later calls to setDefaultItem show through it, but
        // callers cannot modify it.
        return Collections.unmodifiableCollection(this.itemDefaults.values());
    }

    /**
     * @return the player's EXP.
     */
    public int getEXP() {
        return this.exp;
    }

    /**
     * @return the player's {@link PlayerRank} calculated using the player's EXP.
     */
    public PlayerRank getRank() {
        // The rank is derived from exp on every call and never cached, so setEXP and addEXP take
        // effect at once.
        return PlayerRank.getRankFromEXP(this.exp);
    }

    /**
     * Sets the EXP to the specified amount.
     *
     * @param amount the amount to set.
     */
    public void setEXP(int amount) {
        this.exp = amount;
    }

    /**
     * Adds the specified EXP amount to the player's current total.
     *
     * @param amount the amount to add.
     */
    @OverridingMethodsMustInvokeSuper
    public void addEXP(int amount) {
        this.exp += amount;
    }

    /**
     * Gives the player the request number of emeralds.
     *
     * @param amount the amount of emeralds to give the player.
     */
    @OverridingMethodsMustInvokeSuper
    public void addEmeralds(int amount) {
        this.emeralds += amount;
    }

    /**
     * Takes emeralds from the player's storage.
     *
     * @param amount the amount to take from the player's storage. The lowest this can be is 0.
     */
    @OverridingMethodsMustInvokeSuper
    public void removeEmeralds(int amount) {
        // Clamps at zero, so 5 emeralds minus 8 leaves 0, not -3. A negative amount adds emeralds.
        // addEmeralds and setEmeralds have no such bound.
        this.emeralds = Math.max(0, this.emeralds - amount);
    }

    /**
     * @return the player's emerald count.
     */
    public int getEmeralds() {
        return this.emeralds;
    }

    /**
     * Sets the player's emerald count.
     *
     * @param emeralds the number to set.
     */
    public void setEmeralds(int emeralds) {
        this.emeralds = emeralds;
    }

    /**
     * @param emeralds the number of emeralds to compare
     * @return whether the player has the specified emeralds
     */
    public boolean hasEmeralds(int emeralds) {
        // True when the balance is at least the amount. For example, 10 emeralds satisfies a check
        // of 10.
        return this.emeralds >= emeralds;
    }

    /**
     * @return the party the player is in.
     */
    @Nonnull
    public Optional<MatchParty> getParty() {
        return Optional.ofNullable(this.party);
    }

    /**
     * readPartyData calls this on every read, so overrides must call super, or the stored party
     * and the override's state drift apart.
     */
    @OverridingMethodsMustInvokeSuper
    public void setParty(@Nullable MatchParty party) {
        this.party = party;
    }

    /**
     * @return the currently-equipped clan tag.
     */
    @Nonnull
    public Optional<String> getClanTag() {
        return Optional.ofNullable(this.clanTag);
    }

    /**
     * Sets the clan tag the player is currently representing.
     *
     * @param clanTag the new clan tag to represent.
     */
    public void setClanTag(@Nullable String clanTag) {
        this.clanTag = clanTag;
    }

    @Nonnull
    public String getMood() {
        // A null mood reads as DEFAULT_MOOD, but the default is never stored, because writeToFDS
        // skips a null mood.
        return this.mood != null ? this.mood : DEFAULT_MOOD;
    }

    public void setMood(@Nullable String mood) {
        this.mood = mood;
    }

    public int getTrophies() {
        return this.trophies;
    }

    public void addTrophies(int trophies) {
        this.trophies += trophies;
    }

    public int getPrestigeLevel() {
        return this.prestigeLevel;
    }

    public void incrementPrestigeLevel() {
        this.prestigeLevel++;
    }

    public void setPrestigeLevel(int prestigeLevel) {
        this.prestigeLevel = prestigeLevel;
    }

    public int getMatchKarma() {
        return this.matchKarma;
    }

    public void addMatchKarma(int amount) {
        this.matchKarma += amount;
    }

    public int getTotalGames() {
        return this.totalGames;
    }

    public void addTotalGames(int amount) {
        this.totalGames += amount;
    }

    /**
     * @param id the ID of the achievement
     * @return whether the player has the achievement unlocked.
     */
    public boolean hasAchievement(int id) {
        // A linear scan of the list. The list can hold duplicates, because reading adds the stored
        // list as it is.
        return this.unlockedAchievements.contains(id);
    }

    /**
     * @param achievement the {@link CloudAchievement} instance.
     * @return whether the player has unlocked the achievement.
     */
    public boolean hasAchievement(@Nonnull CloudAchievement achievement) {
        return this.hasAchievement(achievement.getId());
    }

    /**
     * @return a list of boosters that the player currently has active.
     */
    public List<Booster> getActiveBoosters() {
        // Builds a new unmodifiable list on each call. Inactive boosters stay stored and are only
        // left out of the result.
        return this.boostersActive.stream().filter(Booster::isActive).toList();
    }

    /**
     * Adds a specified amount of EXP to the player's respective class EXP.
     *
     * @param classType the class type.
     * @param amount    the amount to add.
     */
    public void addEXPForClass(int classType, int amount) {
        // A class with no entry starts from 0. For example, adding 50 to an absent class stores
        // 50.
        this.classEXP.put(classType, this.classEXP.getOrDefault(classType, 0) + amount);
    }

    /**
     * Gets a class' EXP for the player.
     *
     * @param classOrdinal the ordinal of the class.
     */
    public int getExpForClass(int classOrdinal) {
        // An unknown class ordinal reads as 0 EXP rather than failing.
        return this.classEXP.getOrDefault(classOrdinal, 0);
    }

    /**
     * @param cloudItemStack the given {@link CloudItemStack}
     * @return if the player is currently showcasing the given item.
     * */
    public boolean isShowcasingItem(@Nonnull CloudItemStack cloudItemStack) {
        // Matches by item stack UUID rather than equals, so a different stack instance with the
        // same UUID counts as showcased.
        return this.itemsShowcasing.stream().anyMatch(stack -> stack.getUUID().equals(cloudItemStack.getUUID()));
    }

    /**
     * timePlayed is divided by 3600 here, so it is counted in seconds. For example, 5400 gives 1.5
     * hours, and getMinutesPlayed gives 90.0. Both pass 1 as the second argument of
     * ModLibraryMathHelper.round.
     */
    public double getHoursPlayed() {
        // Get hours from the time.
        double hoursPlayed = ((this.timePlayed / 60D) / 60D);

        // Return the found (rounded) result.
        return ModLibraryMathHelper.round(hoursPlayed, 1);
    }

    public double getMinutesPlayed() {
        // Get minutes from the time.
        double minutesPlayed = (this.timePlayed / 60D);

        // Return the found (rounded) result.
        return ModLibraryMathHelper.round(minutesPlayed, 1);
    }

    /**
     * @param uuid the player punishment's UUID
     * **/
    public Punishment getPunishment(@Nonnull UUID uuid) {
        // Returns null when no punishment has that ID.
        return this.punishments.get(uuid);
    }

    /**
     * @param punishmentType the punishment type to check for
     * @return whether or not the player has an active punishment.
     */
    public boolean hasActivePunishment(@Nonnull PunishmentType punishmentType) {
        return this.punishments.values().stream().anyMatch(punishment -> punishment.getType() == punishmentType && punishment.isActive());
    }

    /**
     * @param punishmentType the punishment type to check for
     * @return the number of punishments the player has on record.
     */
    public int getPunishmentCount(@Nonnull PunishmentType punishmentType) {
        return (int) this.punishments.values().stream().filter(punishment -> punishment.getType() == punishmentType).count();
    }

    /**
     * @param punishmentType the punishment type to check for
     * @return the number of punishments the player has right now.
     */
    public int getActivePunishmentCount(@Nonnull PunishmentType punishmentType) {
        return (int) this.punishments.values().stream().filter(punishment -> punishment.getType() == punishmentType && punishment.isActive()).count();
    }

    /**
     * @return a list of all the player's punishments.
     * */
    public List<Punishment> getPunishments() {
        // An immutable snapshot. Later changes to the punishment map do not show in it.
        return List.copyOf(this.punishments.values());
    }

    /**
     * @return a list of the active punishments the player has.
     * */
    public List<Punishment> getActivePunishments() {
        // Unlike getPunishments, this returns a new mutable list each call.
        return this.punishments.values().stream().filter(Punishment::isActive).collect(Collectors.toCollection(ObjectArrayList::new));
    }

    /**
     * @return if the player has completed bootcamp
     * */
    public boolean hasCompletedBootcamp() {
        return this.completedBootcamp;
    }

    /**
     * Adds the specified time amount to the total time played for the player.
     *
     * @param time the time to add.
     */
    public void addTimePlayed(int time) {
        this.timePlayed += time;
    }

    /**
     * Sets if the player has completed bootcamp.
     * @param completed if the player has completed the bootcamp.
     */
    public void setCompletedBootcamp(boolean completed) {
        this.completedBootcamp = completed;
    }

    /**
     * @return the UUID of the Minecraft server the player is current on (or was recently on).
     * */
    @Nullable
    public UUID getServerOn() {
        return this.serverOn;
    }

    /**
     * Sets the UUID of the Minecraft server the player is on (or was recent on).
     *
     * @param serverOn the server's ID
     * */
    public void setServerOn(@Nonnull UUID serverOn) {
        // This setter takes only non-null values. Only readFromFDS can set serverOn back to null,
        // when the tag has no "serverOn".
        this.serverOn = serverOn;
    }

    public int getKills() {
        return this.kills;
    }

    public void addTotalKills(int value) {
        this.kills += value;
    }

    public int getAssists() {
        return this.assists;
    }

    public void addTotalAssists(int value) {
        this.assists += value;
    }

    public int getBotKills() {
        return this.botKills;
    }

    public void addTotalKillsBots(int value) {
        this.botKills += value;
    }

    public int getInfectedKills() {
        return this.infectedKills;
    }

    public void addTotalKillsInfected(int value) {
        this.infectedKills += value;
    }

    public int getVehicleKills() {
        return this.vehicleKills;
    }

    public void addTotalKillsVehicles(int value) {
        this.vehicleKills += value;
    }

    public int getKillStreak() {
        return this.killStreak;
    }

    public void setKillStreak(int value) {
        this.killStreak = value;
    }

    public int getDeathStreak() {
        return this.deathStreak;
    }

    public void setDeathStreak(int value) {
        this.deathStreak = value;
    }

    public int getInfectedRoundsWon() {
        return this.infectedRoundsWon;
    }

    public void addInfectedRoundsWon(int value) {
        this.infectedRoundsWon += value;
    }

    public int getInfectedMatchesWon() {
        return this.infectedMatchesWon;
    }

    public void addInfectedMatchesWon(int value) {
        this.infectedMatchesWon += value;
    }

    public int getDeaths() {
        return this.deaths;
    }

    public void addTotalDeaths(int value) {
        this.deaths += value;
    }

    public int getBackStabs() {
        return this.backStabs;
    }

    public void addTotalBackstabs(int value) {
        this.backStabs += value;
    }

    public int getHeadShots() {
        return this.headShots;
    }

    public void addStatHeadshots(int value) {
        this.headShots += value;
    }

    public int getFirstBloods() {
        return this.firstBloods;
    }

    public void addStatFirstBloods(int value) {
        this.firstBloods += value;
    }

    public int getFireKills() {
        return this.fireKills;
    }

    public void setFireKills(int value) {
        this.fireKills = value;
    }

    public void addStatFireKills(int value) {
        this.fireKills += value;
    }

    /**
     * @return the player's {@link PlayerGroup}, if any.
     */
    public abstract Optional<PlayerGroup> getGroup();

    /**
     * Reads from an FDS tag compound for serialization.
     *
     * @param context the {@link PlayerDataContext} to read from.
     */
    @OverridingMethodsMustInvokeSuper
    public void readFromFDS(@Nonnull PlayerDataContext context, @Nonnull FDSTagCompound tagCompound) {
        // Every key here must match the one used in writeToFDS. Absent optional values fall back
        // to the defaults given here: "Unknown" for the username, null for mood and clan tag, and
        // 1 for prestige level. Mood and clan tag are written only when set, so a null value
        // survives a write and read.
        this.username = tagCompound.getString("username", DEFAULT_USERNAME);
        this.mood = tagCompound.getString("mood", null);
        this.exp = tagCompound.getInteger("exp");
        this.emeralds = tagCompound.getInteger("emeralds");
        this.trophies = tagCompound.getInteger("trophies");
        this.prestigeLevel = tagCompound.getInteger("prestigeLevel", 1);
        this.matchKarma = tagCompound.getInteger("matchKarma");
        this.totalGames = tagCompound.getInteger("games");
        this.timePlayed = tagCompound.getInteger("time");
        this.completedBootcamp = tagCompound.getBoolean("completedBootcamp");
        this.kills = tagCompound.getInteger("kills");
        this.assists = tagCompound.getInteger("assists");
        this.deaths = tagCompound.getInteger("deaths");
        this.backStabs = tagCompound.getInteger("backstabs");
        this.casesOpened = tagCompound.getInteger("cases");
        this.killStreak = tagCompound.getInteger("kills_streak");
        this.deathStreak = tagCompound.getInteger("deaths_streak");
        this.infectedRoundsWon = tagCompound.getInteger("infected_rounds_won");
        this.infectedMatchesWon = tagCompound.getInteger("infected_matches_won");
        this.botKills = tagCompound.getInteger("kills_bots");
        this.infectedKills = tagCompound.getInteger("kills_infected");
        this.vehicleKills = tagCompound.getInteger("kills_vehicles");
        this.headShots = tagCompound.getInteger("staths");
        this.firstBloods = tagCompound.getInteger("statfb");
        this.fireKills = tagCompound.getInteger("statfk");

        // Status travels as its ordinal, so the order of the PlayerStatus constants is part of the
        // stored format. A value outside the constant range throws ArrayIndexOutOfBoundsException.
        // Database reads leave the current status untouched, matching writeToFDS, which never
        // writes it for DATABASE.
        if (context != PlayerDataContext.DATABASE)
            this.status = PlayerStatus.values()[tagCompound.getInteger("status")];

        this.clanTag = tagCompound.getString("clanTag", null);
        this.serverOn = tagCompound.getUUID("serverOn", null);

        this.readPartyData(tagCompound);
        this.readDefaultsFromFDS(tagCompound);
        this.readAchievementsFromFDS(tagCompound);
        this.readBoostersFromFDS(tagCompound);
        this.readShowcaseFromFDS(tagCompound);
        this.readClassesFromFDS(tagCompound);

        // Only SERVER_REQUEST carries punishments. In the other contexts the existing punishment
        // map is kept as it is, not cleared, so data read earlier survives.
        if (context == PlayerDataContext.SERVER_REQUEST)
            this.readPunishmentsFromFDS(tagCompound);
    }

    /**
     * Reads the party data that the database sends us.
     *
     * @param tagCompound the loaded tag compound data.
     */
    private void readPartyData(@Nonnull FDSTagCompound tagCompound) {
        // Read party data if it exists in our FDS tag compound.
        FDSTagCompound partyTag = tagCompound.getTagCompound("party");

        // setParty is called even when no party tag exists, so an override of setParty runs on
        // every read and receives null once the player has no party.
        if (partyTag != null)
            this.setParty(MatchParty.createMatchParty(partyTag));
        else this.setParty(null);
    }

    /**
     * Read a player's defaults from a FDS tag compound.
     *
     * @param tagCompound the loaded tag compound data.
     */
    public void readDefaultsFromFDS(@Nonnull FDSTagCompound tagCompound) {
        // Clear the existing defaults first.
        this.itemDefaults.clear();

        // Get the number of defaults.
        int defaultItemCount = tagCompound.getInteger("defTags");

        // Iterate through all default tag compounds.
        for (int i = 0; i < defaultItemCount; ++i) {
            // Attempt to get the default tag compound.
            FDSTagCompound defaultTagCompound = tagCompound.getTagCompound("def" + i);

            // If the default tag compound is null, continue.
            if (defaultTagCompound == null)
                continue;

            // Determine which default type to instantiate.
            try {
                // Get the filter item type first.
                CloudItemType filterItemType = CloudItemType.values()[defaultTagCompound.getInteger("cat")];

                // Determine the defaults to set.
                DefaultItem defaultItem = switch (filterItemType) {
                    // The "cat" value is a CloudItemType ordinal, so reordering that enum changes
                    // what stored defaults load as. Gun, melee and armor get their own subclasses,
                    // and any other category uses a plain DefaultItem of that type.
                    case GUN -> new GunDefaultItem();
                    case MELEE -> new MeleeDefaultItem();
                    case ARMOR -> new ArmorDefaultItem();
                    default -> new DefaultItem(filterItemType);
                };

                // Load from the tag compound, then add it.
                defaultItem.readFromFDS(defaultTagCompound);
                // Keyed by the type the item reports after reading. If two entries share a type,
                // only the last one read is kept.
                this.itemDefaults.put(defaultItem.getItemType(), defaultItem);
            } catch (ClassCastException ignored) {
            }
        }
    }

    /**
     * Reads the player achievements from FDS data.
     *
     * @param tagCompound the tag compound to read the achievements from.
     */
    private void readAchievementsFromFDS(@Nonnull FDSTagCompound tagCompound) {
        this.unlockedAchievements.clear();
        this.unlockedAchievements.addAll(tagCompound.getIntegerArrayList("achievements"));
    }

    /**
     * Reads active boosters from FDS data.
     *
     * @param tagCompound the tag compound to read the boosters from.
     */
    private void readBoostersFromFDS(@Nonnull FDSTagCompound tagCompound) {
        // All stored boosters are kept whether active or not. getActiveBoosters filters them on
        // each call.
        this.boostersActive.clear();

        // Get the number of stored boosters.
        int boosterSize = tagCompound.getInteger("activeBoosterSize");

        // Iterate through the active booster size.
        for (int i = 0; i < boosterSize; ++i) {
            FDSTagCompound boosterTag = tagCompound.getTagCompound("activeBooster" + i);
            if (boosterTag == null)
                continue;

            // Read the active booster.
            Booster booster = new Booster();
            booster.readFromFDS(boosterTag);

            this.boostersActive.add(booster);
        }
    }

    /**
     * Read a player's class EXP from a FDS tag compound.
     *
     * @param tagCompound the loaded tag compound data.
     */
    private void readClassesFromFDS(@Nonnull FDSTagCompound tagCompound) {
        // Copy everything into the map.
        int classSize = tagCompound.getInteger("cSize");
        // The map is refilled from the "cTypeN" and "cEXPN" pairs for every N below "cSize". If a
        // class type repeats, its last value wins.
        this.classEXP.clear();

        for (int i = 0; i < classSize; ++i) {
            int classType = tagCompound.getInteger("cType" + i);
            int classEXP = tagCompound.getInteger("cEXP" + i);

            this.classEXP.put(classType, classEXP);
        }
    }

    /**
     * Read a player's showcased items from a FDS tag compound.
     *
     * @param tagCompound the loaded tag compound data.
     */
    private void readShowcaseFromFDS(@Nonnull FDSTagCompound tagCompound) {
        itemsShowcasing.clear();

        int bound = tagCompound.getInteger("showcaseSize");
        for (int i = 0; i < bound; i++) {
            FDSTagCompound showcaseTag = tagCompound.getTagCompound("showcase" + i);
            // Unlike defaults, boosters and punishments, a missing showcase entry ends the read
            // here. Items at later indices are not loaded.
            if (showcaseTag == null)
                return;

            CloudItemStack cloudItemStack = CloudItemStack.readInstanceFromFDS(showcaseTag);
            this.itemsShowcasing.add(cloudItemStack);
        }
    }

    /**
     * Reads the player's punishments from a FDS tag compound.
     *
     * @param tagCompound the loaded tag compound data.
     */
    @OverridingMethodsMustInvokeSuper
    protected void readPunishmentsFromFDS(@Nonnull FDSTagCompound tagCompound) {
        // Clear punishments.
        this.punishments.clear();

        // Read all punishment tag compounds.
        int punishmentsSize = tagCompound.getInteger("punishSize");
        for (int i = 0; i < punishmentsSize; ++i) {
            // Get the current punishment tag compound.
            FDSTagCompound punishmentTag = tagCompound.getTagCompound("pun" + i);
            if (punishmentTag == null)
                continue;

            // Read the punishment, then store it.
            Punishment punishment = new Punishment();
            punishment.readFromFDS(punishmentTag);

            // Keyed by the punishment's own ID, so two records with the same ID leave only the
            // last one read.
            this.punishments.put(punishment.getId(), punishment);
        }
    }

    /**
     * Writes to an FDS tag compound for serialization.
     *
     * @param context the {@link PlayerDataContext} to write to.
     */
    @OverridingMethodsMustInvokeSuper
    public void writeToFDS(@Nonnull PlayerDataContext context, @Nonnull FDSTagCompound tagCompound) {
        tagCompound.setString("username", this.username);

        if (this.mood != null)
            tagCompound.setString("mood", this.mood);

        tagCompound.setInteger("exp", this.exp);
        tagCompound.setInteger("emeralds", this.emeralds);
        tagCompound.setInteger("trophies", this.trophies);
        tagCompound.setInteger("prestigeLevel", this.prestigeLevel);
        tagCompound.setInteger("matchKarma", this.matchKarma);
        tagCompound.setInteger("games", this.totalGames);
        tagCompound.setInteger("time", this.timePlayed);
        tagCompound.setBoolean("completedBootcamp", this.completedBootcamp);
        tagCompound.setInteger("kills", this.kills);
        tagCompound.setInteger("assists", this.assists);
        tagCompound.setInteger("deaths", this.deaths);
        tagCompound.setInteger("backstabs", this.backStabs);
        tagCompound.setInteger("cases", this.casesOpened);
        tagCompound.setInteger("kills_streak", this.killStreak);
        tagCompound.setInteger("deaths_streak", this.deathStreak);
        tagCompound.setInteger("infected_rounds_won", this.infectedRoundsWon);
        tagCompound.setInteger("infected_matches_won", this.infectedMatchesWon);
        tagCompound.setInteger("kills_bots", this.botKills);
        tagCompound.setInteger("kills_infected", this.infectedKills);
        tagCompound.setInteger("kills_vehicles", this.vehicleKills);
        tagCompound.setInteger("staths", this.headShots);
        tagCompound.setInteger("statfb", this.firstBloods);
        tagCompound.setInteger("statfk", this.fireKills);

        if (context != PlayerDataContext.DATABASE)
            tagCompound.setInteger("status", this.status.ordinal());

        if (this.clanTag != null)
            tagCompound.setString("clanTag", this.clanTag);

        if (this.serverOn != null)
            tagCompound.setUUID("serverOn", this.serverOn);

        this.writePartyData(tagCompound);
        this.writeDefaultsToFDS(tagCompound);
        this.writeAchievementsToFDS(tagCompound);
        this.writeBoostersToFDS(tagCompound);
        this.writeShowcaseToFDS(tagCompound);
        this.writeClassesToFDS(tagCompound);

        if (context == PlayerDataContext.SERVER_REQUEST)
            this.writePunishmentsToFDS(tagCompound);
    }

    /**
     * Writes the player's defaults to an FDS tag compound.
     *
     * @param tagCompound the tag compound to write to.
     */
    public void writeDefaultsToFDS(@Nonnull FDSTagCompound tagCompound) {
        // Only write defaults if any are set.
        if (!this.itemDefaults.isEmpty()) {
            // Get values into a list.
            ObjectArrayList<DefaultItem> defaultItems = new ObjectArrayList<>(this.itemDefaults.values());

            // Indices follow the hash map's iteration order, so the "def" numbering can differ
            // between writes, and no index stands for a fixed type. With no defaults set, nothing
            // is written, not even "defTags".
            int defaultsSize = defaultItems.size();
            tagCompound.setInteger("defTags", defaultsSize);

            // Iterate through the defaults.
            for (int i = 0; i < defaultsSize; i++) {
                // Create a new tag compound for the default.
                FDSTagCompound defTag = new FDSTagCompound("def" + i);

                // Write the default to the tag compound, then write it to the FDS tag compound.
                DefaultItem defaultItem = defaultItems.get(i);
                defaultItem.writeToFDS(defTag);

                // Set the tag compound.
                tagCompound.setTagCompound("def" + i, defTag);
            }
        }
    }

    /**
     * Writes the player's achievements to an FDS tag compound.
     *
     * @param tagCompound the tag compound to write to.
     */
    private void writeAchievementsToFDS(@Nonnull FDSTagCompound tagCompound) {
        // The whole list is written every time, including when it is empty.
        tagCompound.setIntegerArrayList("achievements", this.unlockedAchievements);
    }

    /**
     * Writes the party data to the FDS tag compound.
     *
     * @param tagCompound the tag compound that the party will be written to.
     */
    private void writePartyData(@Nonnull FDSTagCompound tagCompound) {
        // Don't write party data if the party is null.
        if (this.party == null)
            return;

        // The tag exists only while a party is set. readPartyData treats its absence as leaving
        // the party.
        FDSTagCompound partyTag = new FDSTagCompound("party");
        this.party.writeToFDS(partyTag);

        tagCompound.setTagCompound("party", partyTag);
    }

    /**
     * Writes active boosters to FDS data.
     *
     * @param tagCompound the tag compound to write the boosters to
     */
    private void writeBoostersToFDS(@Nonnull FDSTagCompound tagCompound) {
        // Set our active booster size.
        List<Booster> boosts = this.getActiveBoosters();
        int boostsSize = boosts.size();
        tagCompound.setInteger("activeBoosterSize", boostsSize);

        // Iterate through the active boosters.
        for (int i = 0; i < boostsSize; ++i) {
            // Get the current booster. Verify if it's active, and if it isn't, skip it.
            Booster booster = boosts.get(i);
            // The list holds only boosters that were active when getActiveBoosters ran. This check
            // catches one that has stopped being active since then. A skipped index still counts
            // in "activeBoosterSize", and readBoostersFromFDS steps over the missing tag.
            if (!booster.isActive())
                continue;

            // Create a new FDS tag.
            FDSTagCompound tag = new FDSTagCompound("activeBooster" + i);

            // Write to FDS, then add all to the provided tag compound.
            booster.writeToFDS(tag);
            tagCompound.setTagCompound("activeBooster" + i, tag);
        }
    }

    /**
     * Write a player's class EXP to an FDS tag compound.
     *
     * @param tagCompound the tag compound to write to.
     */
    private void writeClassesToFDS(@Nonnull FDSTagCompound tagCompound) {
        // Set the class count
        tagCompound.setInteger("cSize", this.classEXP.size());

        // Write the actual data.
        int count = 0;
        // Pairs are numbered in the map's iteration order. Only the matching index of type and EXP
        // links the two values.
        for (Int2IntMap.Entry c : this.classEXP.int2IntEntrySet()) {
            tagCompound.setInteger("cType" + count, c.getIntKey());
            tagCompound.setInteger("cEXP" + count, c.getIntValue());
            count++;
        }
    }

    /**
     * Write a player's showcased items to an FDS tag compound.
     *
     * @param tagCompound the tag compound to write to.
     */
    private void writeShowcaseToFDS(@Nonnull FDSTagCompound tagCompound) {
        int showcaseSize = this.itemsShowcasing.size();
        tagCompound.setInteger("showcaseSize", showcaseSize);

        for (int i = 0; i < showcaseSize; i++) {
            FDSTagCompound showcaseTag = new FDSTagCompound("showcase" + i);

            CloudItemStack cloudItemStack = this.itemsShowcasing.get(i);
            cloudItemStack.writeToFDS(showcaseTag);

            tagCompound.setTagCompound("showcase" + i, showcaseTag);
        }
    }

    /**
     * Writes all the player's punishments to a FDS tag compound.
     *
     * @param tagCompound the tag compound to write the punishments to.
     */
    @OverridingMethodsMustInvokeSuper
    protected void writePunishmentsToFDS(@Nonnull FDSTagCompound tagCompound) {
        int punishmentsSize = this.punishments.size();
        tagCompound.setInteger("punishSize", punishmentsSize);

        int index = 0;
        // Indices run from 0 to size minus 1 in map order, so every slot counted by "punishSize"
        // is written.
        for (Punishment punishment : this.punishments.values()) {
            FDSTagCompound punishmentTag = new FDSTagCompound("pun" + index);

            punishment.writeToFDS(punishmentTag);
            tagCompound.setTagCompound("pun" + index, punishmentTag);
            index++;
        }
    }

    /**
     * Selects what travels with the data. DATABASE leaves out status, and only SERVER_REQUEST adds
     * punishments. Writer and reader must use the same context, or status and punishments are lost
     * or left stale.
     */
    public enum PlayerDataContext {
        /**
         * Use anywhere cloud data is being read from the resource database.
         */
        DATABASE,
        /**
         * Use anywhere we're reading the cloud data from the player's side.
         */
        PLAYER_REQUEST,
        /**
         * Use anywhere we read the server data (which includes punishment information).
         */
        SERVER_REQUEST
    }
}
