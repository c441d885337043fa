/*
 * Holds one player's cloud-side profile and converts it to and from an FDSTagCompound. The profile
 * covers identity, currency, experience, combat counters, achievements, boosters, showcase items,
 * punishments and per-category default items. Most state is plain counters behind get, set and add
 * accessors, while collections are handed out as unmodifiable views or filtered copies.
 * readFromFDS and writeToFDS walk the same keys in parallel, and a PlayerDataContext decides which
 * parts travel. Lists and maps are stored as a count key plus indexed sub-tags, and each
 * collection reader clears its target before refilling it. Subclasses supply the inventory and
 * group, and must call super in the annotated overrides.
 */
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
import it.unimi.dsi.fastutil.ints.Int2IntMaps;
import it.unimi.dsi.fastutil.ints.Int2IntOpenHashMap;
import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntList;
import it.unimi.dsi.fastutil.ints.IntLists;
import it.unimi.dsi.fastutil.objects.Object2ObjectMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectCollection;
import it.unimi.dsi.fastutil.objects.ObjectCollections;

import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.OverridingMethodsMustInvokeSuper;

public abstract class AbstractPlayerCloudData<I extends AbstractCloudInventory<?>> {

    /**
     * Serves as both the initial username and the fallback passed to getString when a tag has no
     * "username" key.
     */
    @Nonnull
    private static final String DEFAULT_USERNAME = "Unknown";
    /**
     * Never stored in the mood field and never written. getMood returns it whenever mood is null,
     * and writeToFDS skips the key in that case.
     */
    @Nonnull
    private static final String DEFAULT_MOOD = "I have no mood :(";

    // Create the inventory
    private final I inventory = this.createInventory();

    // region Player Basic Stats
    @Nonnull
    private final UUID uuid;
    /**
     * addAchievement appends without checking, so a repeated id is stored twice. hasAchievement is
     * a linear scan over this list.
     */
    private final IntList unlockedAchievements = new IntArrayList();

    /**
     * Maps class id to experience. An absent key reads as 0 in addEXPForClass and getExpForClass.
     */
    private final Int2IntMap classExp = new Int2IntOpenHashMap();

    /**
     * Keeps expired boosters too. Only the ones whose isActive is true are exposed by
     * getActiveBoosters or saved by writeBoostersToFDS.
     */
    private final List<Booster> boosters = new ObjectArrayList<>();

    /**
     * Membership is tested by stack UUID in isShowcasingItem, not by object identity.
     */
    private final List<CloudItemStack> itemsShowcasing = new ObjectArrayList<>();

    /**
     * Keyed by each punishment's own id, so adding or reading a punishment with an existing id
     * replaces the earlier one.
     */
    private final Object2ObjectMap<UUID, Punishment> punishments = new Object2ObjectOpenHashMap<>();
    @Nonnull
    private String username = DEFAULT_USERNAME;
    @Nullable
    private String clanTag = null;
    @Nullable
    private String mood = null;

    private int exp = 0;
    private int emeralds = 0;
    private int trophies = 0;
    /**
     * Starts at 1, and readFromFDS uses the same 1 as the fallback for a missing "prestigeLevel"
     * key, so new and freshly loaded profiles agree.
     */
    private int prestigeLevel = 1;
    private int matchKarma = 0;
    private int totalGames = 0;
    /**
     * getHoursPlayed and getMinutesPlayed both derive their values from this seconds counter.
     */
    private int timePlayed = 0; // secs

    private boolean completedBootcamp = false;
    /**
     * Null means no party. writePartyData then writes no "party" tag, and readPartyData turns a
     * missing tag back into null.
     */
    @Nullable
    private MatchParty party = null;
    /**
     * Saved by ordinal, so reordering PlayerStatus constants changes what stored values mean.
     * isOnline treats every status except STATUS_OFFLINE as online.
     */
    @Nonnull
    private PlayerStatus status = PlayerStatus.STATUS_OFFLINE;

    /**
     * Holds at most one entry per CloudItemType. getDefaultItem fills it lazily and
     * readDefaultsFromFDS rebuilds it.
     */
    @Nonnull
    private final Object2ObjectMap<CloudItemType, DefaultItem> itemDefaults = new Object2ObjectOpenHashMap<>();

    @Nullable
    private UUID serverOn = null;
    // endregion

    // Statistics
    private int casesOpened = 0;

    private int kills = 0;
    private int assists = 0;
    private int infectedKills = 0;
    private int vehicleKills = 0;
    private int botKills = 0;

    private int deaths = 0;
    private int backStabs = 0;
    private int headShots = 0;
    private int firstBloods = 0;
    private int fireKills = 0;

    private int killStreak = 0;
    private int deathStreak = 0;

    // Infected Related Stats
    private int infectedRoundsWon = 0;
    private int infectedMatchesWon = 0;

    /**
     * By the time this body runs, the inventory field initializer has already called
     * createInventory.
     */
    public AbstractPlayerCloudData(@Nonnull UUID uuid) {
        this.uuid = uuid;
    }

    @Nonnull
    public I getInventory() {
        return this.inventory;
    }

    /**
     * Called from the inventory field initializer while this abstract constructor runs, so a
     * subclass's own fields still hold Java defaults when it executes. The single instance it
     * returns is kept for the object's life.
     */
    @Nonnull
    protected abstract I createInventory();

    @Nonnull
    public UUID getId() {
        return this.uuid;
    }

    @Nonnull
    public String getUsername() {
        return this.username;
    }

    public void setUsername(@Nonnull String username) {
        this.username = username;
    }

    /**
     * Only STATUS_OFFLINE counts as offline; every other PlayerStatus value returns true.
     */
    public boolean isOnline() {
        return this.status != PlayerStatus.STATUS_OFFLINE;
    }

    @Nonnull
    public PlayerStatus getStatus() {
        return this.status;
    }

    public void setStatus(@Nonnull PlayerStatus status) {
        this.status = status;
    }

    /**
     * getDefaultItem inserts entries on demand, so calling it even once makes this true.
     */
    public boolean hasDefaultItems() {
        return !this.itemDefaults.isEmpty();
    }

    /**
     * computeIfAbsent stores the created instance, so later calls return the same object and edits
     * to it are saved by writeDefaultsToFDS. For example, the first GUN lookup creates and keeps a
     * GunDefaultItem. The switch mirrors the one in readDefaultsFromFDS.
     */
    @Nonnull
    public DefaultItem getDefaultItem(@Nonnull CloudItemType itemType) {
        return this.itemDefaults.computeIfAbsent(itemType, type -> switch (itemType) {
            case GUN -> new GunDefaultItem();
            case MELEE -> new MeleeDefaultItem();
            case ARMOR -> new ArmorDefaultItem();
            default -> new DefaultItem(itemType);
        });
    }

    public int getExp() {
        return this.exp;
    }

    public void setExp(int amount) {
        this.exp = amount;
    }

    public int getCasesOpened() {
        return this.casesOpened;
    }

    public void setCasesOpened(int value) {
        this.casesOpened = value;
    }

    /**
     * Adds without clamping, so a negative amount lowers exp and can take it below zero.
     */
    @OverridingMethodsMustInvokeSuper
    public void addExp(int amount) {
        this.exp += amount;
    }

    /**
     * Recomputed from total exp on every call; no rank is stored.
     */
    public PlayerRank getRank() {
        return PlayerRank.getRankFromEXP(this.getExp());
    }

    @OverridingMethodsMustInvokeSuper
    public void addEmeralds(int amount) {
        this.emeralds += amount;
    }

    @OverridingMethodsMustInvokeSuper
    public void removeEmeralds(int amount) {
        // Floors the result at zero. With 30 emeralds, removing 50 leaves 0 rather than -20.
        this.emeralds = Math.max(0, this.emeralds - amount);
    }

    public int getEmeralds() {
        return this.emeralds;
    }

    public void setEmeralds(int emeralds) {
        this.emeralds = emeralds;
    }

    /**
     * The comparison is inclusive: a balance of 50 satisfies a request for 50.
     */
    public boolean hasEmeralds(int emeralds) {
        return this.emeralds >= emeralds;
    }

    @Nonnull
    public Optional<MatchParty> getParty() {
        return Optional.ofNullable(this.party);
    }

    @OverridingMethodsMustInvokeSuper
    public void setParty(@Nullable MatchParty party) {
        this.party = party;
    }

    @Nonnull
    public Optional<String> getClanTag() {
        return Optional.ofNullable(this.clanTag);
    }

    public void setClanTag(@Nullable String clanTag) {
        this.clanTag = clanTag;
    }

    @Nonnull
    public String getMood() {
        // A null mood, whether never set or read from a tag without "mood", falls back to
        // DEFAULT_MOOD.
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

    public void setTrophies(int value) {
        this.trophies = value;
    }

    public int getPrestigeLevel() {
        return this.prestigeLevel;
    }

    public void setPrestigeLevel(int prestigeLevel) {
        this.prestigeLevel = prestigeLevel;
    }

    /**
     * There is no upper bound; each call raises the level by one.
     */
    public void incrementPrestigeLevel() {
        this.prestigeLevel++;
    }

    public int getMatchKarma() {
        return this.matchKarma;
    }

    public void addMatchKarma(int amount) {
        this.matchKarma += amount;
    }

    public void setMatchKarma(int value) {
        this.matchKarma = value;
    }

    public int getTotalGames() {
        return this.totalGames;
    }

    public void addTotalGames(int amount) {
        this.totalGames += amount;
    }

    public void setTotalGames(int value) {
        this.totalGames = value;
    }

    /**
     * Linear search of the achievement list by id.
     */
    public boolean hasAchievement(int id) {
        return this.unlockedAchievements.contains(id);
    }

    public boolean hasAchievement(@Nonnull CloudAchievement achievement) {
        return this.hasAchievement(achievement.getId());
    }

    public void addAchievement(int achievement) {
        this.unlockedAchievements.add(achievement);
    }

    /**
     * Returns a read-only view, so it reflects later additions but rejects writes through it.
     */
    public IntList getUnlockedAchievements() {
        return IntLists.unmodifiable(this.unlockedAchievements);
    }

    /**
     * Builds a fresh unmodifiable list on each call from the boosters that are active at that
     * moment; the backing list keeps the expired ones.
     */
    public List<Booster> getActiveBoosters() {
        return this.boosters.stream().filter(Booster::isActive).toList();
    }

    public void addBooster(@Nonnull Booster booster) {
        this.boosters.add(booster);
    }

    /**
     * Adds to the current value, treating an absent class as 0. For class 2 with no entry, adding
     * 50 stores 50, and then adding 25 stores 75.
     */
    public void addEXPForClass(int classType, int amount) {
        this.classExp.put(classType, this.classExp.getOrDefault(classType, 0) + amount);
    }

    public int getExpForClass(int classOrdinal) {
        return this.classExp.getOrDefault(classOrdinal, 0);
    }

    public Int2IntMap getClassExp() {
        return Int2IntMaps.unmodifiable(this.classExp);
    }

    /**
     * Overwrites the stored value instead of adding to it, unlike addEXPForClass.
     */
    public void setClassExp(int classId, int exp) {
        this.classExp.put(classId, exp);
    }

    /**
     * Matches by UUID, so a different CloudItemStack object with the same UUID counts as
     * showcased.
     */
    public boolean isShowcasingItem(@Nonnull CloudItemStack cloudItemStack) {
        return this.itemsShowcasing.stream().anyMatch(stack -> stack.getUUID().equals(cloudItemStack.getUUID()));
    }

    /**
     * The cast to double keeps the fraction, where integer division would truncate it. For
     * example, 5400 seconds gives 1.5 before it is passed to ModLibraryMathHelper.round with 1.
     */
    public double getHoursPlayed() {
        double hoursPlayed = (double) this.timePlayed / 60 / 60;
        return ModLibraryMathHelper.round(hoursPlayed, 1);
    }

    /**
     * For example, 90 seconds gives 1.5 minutes before rounding.
     */
    public double getMinutesPlayed() {
        double minutesPlayed = (double) this.timePlayed / 60;
        return ModLibraryMathHelper.round(minutesPlayed, 1);
    }

    /**
     * Returns the map's default return value, null, when no punishment has this id.
     */
    public Punishment getPunishment(@Nonnull UUID uuid) {
        return this.punishments.get(uuid);
    }

    public void removePunishment(@Nonnull UUID uuid) {
        this.punishments.remove(uuid);
    }

    /**
     * Keyed by punishment.getId(), so a second punishment with the same id replaces the first.
     */
    public void addPunishment(@Nonnull Punishment punishment) {
        this.punishments.put(punishment.getId(), punishment);
    }

    public void clearPunishments() {
        this.punishments.clear();
    }

    public ObjectCollection<Punishment> getPunishments() {
        return ObjectCollections.unmodifiable(this.punishments.values());
    }

    /**
     * Requires both the matching type and isActive; an expired punishment of that type does not
     * count.
     */
    public boolean hasActivePunishment(@Nonnull PunishmentType punishmentType) {
       return this.punishments.values()
              .stream()
              .anyMatch(punishment -> punishment.getType() == punishmentType && punishment.isActive());
    }

    /**
     * Counts active and expired punishments of the type alike. The stream's long count is narrowed
     * to int.
     */
    public int getPunishmentCount(@Nonnull PunishmentType punishmentType) {
        return (int) this.punishments.values()
               .stream()
               .filter(punishment -> punishment.getType() == punishmentType)
               .count();
    }

    public int getActivePunishmentCount(@Nonnull PunishmentType punishmentType) {
        return (int) this.punishments.values()
                       .stream()
                       .filter(punishment -> punishment.getType() == punishmentType && punishment.isActive())
                       .count();
    }

    /**
     * Returns a new mutable list, so changing it does not touch the punishments map.
     */
    public List<Punishment> getActivePunishments() {
        return this.punishments.values()
               .stream()
               .filter(Punishment::isActive)
               .collect(Collectors.toCollection(ObjectArrayList::new));
    }

    public boolean hasCompletedBootcamp() {
        return this.completedBootcamp;
    }

    /**
     * Adds raw seconds with no clamp or overflow check.
     */
    public void addTimePlayed(int time) {
        this.timePlayed += time;
    }

    public int getTimePlayed() {
        return this.timePlayed;
    }

    public void setTimePlayed(int value) {
        this.timePlayed = value;
    }

    public void setCompletedBootcamp(boolean completed) {
        this.completedBootcamp = completed;
    }

    @Nullable
    public UUID getServerOn() {
        return this.serverOn;
    }

    public void setServerOn(@Nullable UUID serverOn) {
        this.serverOn = serverOn;
    }

    public int getKills() {
        return this.kills;
    }

    public void setKills(int value) {
        this.kills = value;
    }

    public void addTotalKills(int value) {
        this.kills += value;
    }

    public int getAssists() {
        return this.assists;
    }

    public void setAssists(int value) {
        this.assists = value;
    }

    public void addTotalAssists(int value) {
        this.assists += value;
    }

    public int getBotKills() {
        return this.botKills;
    }

    public void setBotKills(int value) {
        this.botKills = value;
    }

    public void addTotalKillsBots(int value) {
        this.botKills += value;
    }

    public int getInfectedKills() {
        return this.infectedKills;
    }

    public void setInfectedKills(int value) {
        this.infectedKills = value;
    }

    public void addTotalKillsInfected(int value) {
        this.infectedKills += value;
    }

    public int getVehicleKills() {
        return this.vehicleKills;
    }

    public void setVehicleKills(int value) {
        this.vehicleKills = value;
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

    public void setInfectedRoundsWon(int value) {
        this.infectedRoundsWon = value;
    }

    public void addInfectedRoundsWon(int value) {
        this.infectedRoundsWon += value;
    }

    public int getInfectedMatchesWon() {
        return this.infectedMatchesWon;
    }

    public void setInfectedMatchesWon(int value) {
        this.infectedMatchesWon = value;
    }

    public void addInfectedMatchesWon(int value) {
        this.infectedMatchesWon += value;
    }

    public int getDeaths() {
        return this.deaths;
    }

    public void setDeaths(int value) {
        this.deaths = value;
    }

    public void addTotalDeaths(int value) {
        this.deaths += value;
    }

    public int getBackStabs() {
        return this.backStabs;
    }

    public void setBackStabs(int value) {
        this.backStabs = value;
    }

    public void addBackStabs(int value) {
        this.backStabs += value;
    }

    public int getHeadShots() {
        return this.headShots;
    }

    public void setHeadShots(int value) {
        this.headShots = value;
    }

    public void addHeadshots(int value) {
        this.headShots += value;
    }

    public int getFirstBloods() {
        return this.firstBloods;
    }

    public void setFirstBloods(int value) {
        this.firstBloods = value;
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

    public void addFireKills(int value) {
        this.fireKills += value;
    }

    public abstract Optional<PlayerGroup> getGroup();

    /**
     * Overrides must call super. The single-argument getInteger calls rely on the tag's own
     * fallback for missing keys. username, mood, prestigeLevel, clanTag and serverOn pass explicit
     * fallbacks, so a missing key resets those fields to their initial values.
     */
    @OverridingMethodsMustInvokeSuper
    public void readFromFDS(@Nonnull PlayerDataContext context, @Nonnull FDSTagCompound tagCompound) {
        this.setUsername(tagCompound.getString("username", DEFAULT_USERNAME));
        this.setMood(tagCompound.getString("mood", null));
        this.setExp(tagCompound.getInteger("exp"));
        this.setEmeralds(tagCompound.getInteger("emeralds"));
        this.setTrophies(tagCompound.getInteger("trophies"));
        this.setPrestigeLevel(tagCompound.getInteger("prestigeLevel", 1));
        this.setMatchKarma(tagCompound.getInteger("matchKarma"));
        this.setTotalGames(tagCompound.getInteger("games"));
        this.setTimePlayed(tagCompound.getInteger("time"));
        this.setCompletedBootcamp(tagCompound.getBoolean("completedBootcamp"));

        this.setKills(tagCompound.getInteger("kills"));
        this.setAssists(tagCompound.getInteger("assists"));
        this.setDeaths(tagCompound.getInteger("deaths"));
        this.setBackStabs(tagCompound.getInteger("backstabs"));
        this.setCasesOpened(tagCompound.getInteger("cases"));
        this.setKillStreak(tagCompound.getInteger("kills_streak"));
        this.setDeathStreak(tagCompound.getInteger("deaths_streak"));
        this.setInfectedRoundsWon(tagCompound.getInteger("infected_rounds_won"));
        this.setInfectedMatchesWon(tagCompound.getInteger("infected_matches_won"));

        this.setBotKills(tagCompound.getInteger("kills_bots"));
        this.setInfectedKills(tagCompound.getInteger("kills_infected"));
        this.setVehicleKills(tagCompound.getInteger("kills_vehicles"));

        this.setHeadShots(tagCompound.getInteger("staths"));
        this.setFirstBloods(tagCompound.getInteger("statfb"));
        this.setFireKills(tagCompound.getInteger("statfk"));

        // Outside DATABASE, the ordinal indexes PlayerStatus.values() directly, and a value
        // outside that range throws ArrayIndexOutOfBoundsException. In DATABASE the current status
        // is left unchanged.
        if (context != PlayerDataContext.DATABASE) {
            this.status = PlayerStatus.values()[tagCompound.getInteger("status")];
        }

        this.setClanTag(tagCompound.getString("clanTag", null));
        this.setServerOn(tagCompound.getUUID("serverOn", null));

        // Parties, defaults, boosters and showcase items are read in every context.
        this.readPartyData(tagCompound);

        this.readDefaultsFromFDS(tagCompound);

        // In DATABASE the unlocked list is neither cleared nor reloaded, so it keeps what was
        // already in memory.
        if (context != PlayerDataContext.DATABASE) {
            this.readAchievementsFromFDS(tagCompound);
        }

        this.readBoostersFromFDS(tagCompound);

        this.readShowcaseFromFDS(tagCompound);

        if (context != PlayerDataContext.DATABASE) {
            this.readClassesFromFDS(tagCompound);
        }

        // In other contexts the existing punishments stay in memory untouched.
        if (context == PlayerDataContext.SERVER_REQUEST) {
            this.readPunishmentsFromFDS(tagCompound);
        }
    }

    /**
     * A missing "party" tag clears any party already held, so the party always follows the latest
     * tag.
     */
    private void readPartyData(@Nonnull FDSTagCompound tagCompound) {
        FDSTagCompound partyTag = tagCompound.getTagCompound("party");
        if (partyTag != null) {
            this.setParty(MatchParty.createMatchParty(partyTag));
        } else {
            this.setParty(null);
        }
    }

    /**
     * Public, so it can refresh defaults alone. It clears the map, reads the "defTags" count and
     * builds one item per "def" + i sub-tag. A missing sub-tag is skipped and the loop continues.
     */
    public void readDefaultsFromFDS(@Nonnull FDSTagCompound tagCompound) {
        this.itemDefaults.clear();

        int defaultItemCount = tagCompound.getInteger("defTags");

        for (int i = 0; i < defaultItemCount; i++) {
            FDSTagCompound defaultTagCompound = tagCompound.getTagCompound("def" + i);
            if (defaultTagCompound != null) {
                try {
                    // The "cat" integer is used as an ordinal, and an out-of-range value throws
                    // ArrayIndexOutOfBoundsException, which the ClassCastException catch does not
                    // cover.
                    CloudItemType filterItemType = CloudItemType.values()[defaultTagCompound.getInteger("cat")];
                    DefaultItem defaultItem = switch (filterItemType) {
                        case GUN -> new GunDefaultItem();
                        case MELEE -> new MeleeDefaultItem();
                        case ARMOR -> new ArmorDefaultItem();
                        default -> new DefaultItem(filterItemType);
                    };

                    defaultItem.readFromFDS(defaultTagCompound);

                    // The key comes from getItemType after readFromFDS, not from the "cat" value.
                    // Two sub-tags that resolve to the same type leave only the later one.
                    this.itemDefaults.put(defaultItem.getItemType(), defaultItem);
                } catch (ClassCastException ignored) {
                }
            }
        }
    }

    /**
     * Clears first, so the stored list replaces the in-memory one instead of merging with it.
     */
    private void readAchievementsFromFDS(@Nonnull FDSTagCompound tagCompound) {
        this.unlockedAchievements.clear();
        this.unlockedAchievements.addAll(tagCompound.getIntegerArrayList("achievements"));
    }

    /**
     * A missing "activeBooster" + i tag is skipped and later indices are still read.
     */
    private void readBoostersFromFDS(@Nonnull FDSTagCompound tagCompound) {
        this.boosters.clear();

        // Read Boosters
        int boosterSize = tagCompound.getInteger("activeBoosterSize");
        for (int i = 0; i < boosterSize; i++) {
            FDSTagCompound boosterTag = tagCompound.getTagCompound("activeBooster" + i);
            if (boosterTag != null) {
                Booster booster = new Booster();
                booster.readFromFDS(boosterTag);
                this.boosters.add(booster);
            }
        }
    }

    /**
     * The count is read before clearing. Each index i pairs "cType" + i with "cEXP" + i, and a
     * repeated type keeps its last value.
     */
    private void readClassesFromFDS(@Nonnull FDSTagCompound tagCompound) {
        int classSize = tagCompound.getInteger("cSize");

        this.classExp.clear();
        for (int i = 0; i < classSize; i++) {
            final int classType = tagCompound.getInteger("cType" + i);
            final int classEXP = tagCompound.getInteger("cEXP" + i);
            this.classExp.put(classType, classEXP);
        }
    }

    /**
     * Clears first, then reads "showcaseSize" entries in index order.
     */
    private void readShowcaseFromFDS(@Nonnull FDSTagCompound tagCompound) {
        this.itemsShowcasing.clear();

        // Read showcase
        int showcaseSize = tagCompound.getInteger("showcaseSize");
        for (int i = 0; i < showcaseSize; i++) {
            FDSTagCompound showcaseTag = tagCompound.getTagCompound("showcase" + i);
            // Stops at the first missing index rather than skipping it. With showcaseSize 3 and no
            // "showcase1", only item 0 is loaded, even if "showcase2" exists.
            if (showcaseTag == null) {
                break;
            }

            // Create the cloud item stack to display
            CloudItemStack cloudItemStack = CloudItemStack.readInstanceFromFDS(showcaseTag);

            // Add to our list
            this.itemsShowcasing.add(cloudItemStack);
        }
    }

    /**
     * Overrides must call super. A missing "pun" + i tag is skipped, and punishments that share an
     * id collapse into one entry.
     */
    @OverridingMethodsMustInvokeSuper
    protected void readPunishmentsFromFDS(@Nonnull FDSTagCompound tagCompound) {
        this.punishments.clear();

        // Read Punishment
        int punishmentsSize = tagCompound.getInteger("punishSize");
        for (int i = 0; i < punishmentsSize; i++) {
            FDSTagCompound punishmentTag = tagCompound.getTagCompound("pun" + i);
            if (punishmentTag != null) {
                Punishment punishment = new Punishment();
                punishment.readFromFDS(punishmentTag);
                this.punishments.put(punishment.getId(), punishment);
            }
        }
    }

    /**
     * Overrides must call super. Each key here must match the one readFromFDS looks up, because
     * the two methods are kept in step by hand.
     */
    @OverridingMethodsMustInvokeSuper
    public void writeToFDS(@Nonnull PlayerDataContext context, @Nonnull FDSTagCompound tagCompound) {
        tagCompound.setString("username", this.username);
        // Writing nothing for a null mood makes the reader get null back, so getMood shows
        // DEFAULT_MOOD again.
        if (this.mood != null) {
            tagCompound.setString("mood", this.mood);
        }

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

        // Achievements and class exp go out only in the two request contexts, and readFromFDS
        // clears and reloads both only in those contexts.
        if (context != PlayerDataContext.DATABASE) {
            tagCompound.setInteger("status", this.status.ordinal());

            this.writeAchievementsToFDS(tagCompound);

            this.writeClassesToFDS(tagCompound);
        }

        // clanTag and serverOn are omitted when null, and the reader's null fallbacks turn the
        // absence back into null.
        if (this.clanTag != null) {
            tagCompound.setString("clanTag", this.clanTag);
        }
        if (this.serverOn != null) {
            tagCompound.setUUID("serverOn", this.serverOn);
        }

        // Party, defaults, boosters and showcase items are written in every context, matching the
        // reads.
        this.writePartyData(tagCompound);

        this.writeDefaultsToFDS(tagCompound);

        this.writeBoostersToFDS(tagCompound);

        this.writeShowcaseToFDS(tagCompound);

        if (context == PlayerDataContext.SERVER_REQUEST) {
            this.writePunishmentsToFDS(tagCompound);
        }
    }

    /**
     * With an empty map nothing is written, not even a zero "defTags" count. Indices follow the
     * map's iteration order, so "def0" is not tied to any one type, and the reader takes each
     * item's type from its sub-tag.
     */
    public void writeDefaultsToFDS(@Nonnull FDSTagCompound tagCompound) {
        if (!this.itemDefaults.isEmpty()) {
            // Copy item defaults into an indexable list
            List<DefaultItem> defaultItems = new ObjectArrayList<>(this.itemDefaults.values());

            // Write Default Tags
            final int defaultsSize = defaultItems.size();
            tagCompound.setInteger("defTags", defaultsSize);
            for (int i = 0; i < defaultsSize; i++) {
                // Write data
                FDSTagCompound defTag = new FDSTagCompound("def" + i);

                // Write Default Item Data
                final DefaultItem defaultItem = defaultItems.get(i);
                defaultItem.writeToFDS(defTag);

                // Append tag to compound
                tagCompound.setTagCompound("def" + i, defTag);
            }
        }
    }

    /**
     * Written as one integer list under "achievements", the key readAchievementsFromFDS reads
     * back.
     */
    private void writeAchievementsToFDS(@Nonnull FDSTagCompound tagCompound) {
        tagCompound.setIntegerArrayList("achievements", this.unlockedAchievements);
    }

    /**
     * No tag is written for a null party, which readPartyData turns back into null.
     */
    private void writePartyData(@Nonnull FDSTagCompound tagCompound) {
        if (this.party == null) {
            return;
        }

        FDSTagCompound partyTag = new FDSTagCompound("party");
        this.party.writeToFDS(partyTag);
        tagCompound.setTagCompound("party", partyTag);
    }

    /**
     * Only boosters active at write time are saved, and the reader clears before loading, so
     * expired boosters disappear after a round trip. The saved count is the size of the filtered
     * list. Any index without a tag is skipped by readBoostersFromFDS.
     */
    private void writeBoostersToFDS(@Nonnull FDSTagCompound tagCompound) {
        List<Booster> boosts = this.getActiveBoosters();

        // Saving boosters
        int boostsSize = boosts.size();
        tagCompound.setInteger("activeBoosterSize", boostsSize);

        for (int i = 0; i < boostsSize; i++) {
            Booster booster = boosts.get(i);

            if (booster.isActive()) {
                FDSTagCompound tag = new FDSTagCompound("activeBooster" + i);
                booster.writeToFDS(tag);
                tagCompound.setTagCompound("activeBooster" + i, tag);
            }
        }
    }

    /**
     * count rises by one per entry, so indices run from 0 to size - 1 with no gaps. Their order
     * follows hash-map iteration, not class id.
     */
    private void writeClassesToFDS(@Nonnull FDSTagCompound tagCompound) {
        tagCompound.setInteger("cSize", this.classExp.size());
        int count = 0;

        for (Int2IntMap.Entry entry : this.classExp.int2IntEntrySet()) {
            tagCompound.setInteger("cType" + count, entry.getIntKey());
            tagCompound.setInteger("cEXP" + count, entry.getIntValue());
            count++;
        }
    }

    /**
     * Indices are contiguous from 0, so the reader's stop at the first gap never cuts short data
     * written here.
     */
    private void writeShowcaseToFDS(@Nonnull FDSTagCompound tagCompound) {
        int showcaseSize = this.itemsShowcasing.size();

        // Write the size
        tagCompound.setInteger("showcaseSize", showcaseSize);

        // Write the showcase items
        for (int i = 0; i < showcaseSize; i++) {
            FDSTagCompound showcaseTag = new FDSTagCompound("showcase" + i);
            CloudItemStack cloudItemStack = this.itemsShowcasing.get(i);
            cloudItemStack.writeToFDS(showcaseTag);
            tagCompound.setTagCompound("showcase" + i, showcaseTag);
        }
    }

    /**
     * Overrides must call super. The index advances once per map value, giving "pun0" to "pun" +
     * (size - 1) in map iteration order, and each punishment carries its own id for the reader's
     * map key.
     */
    @OverridingMethodsMustInvokeSuper
    protected void writePunishmentsToFDS(@Nonnull FDSTagCompound tagCompound) {
        // Save Punishment
        int punishmentsSize = this.punishments.size();
        tagCompound.setInteger("punishSize", punishmentsSize);

        int index = 0;
        for (Punishment punishment : this.punishments.values()) {
            FDSTagCompound punishmentTag = new FDSTagCompound("pun" + index);
            punishment.writeToFDS(punishmentTag);
            tagCompound.setTagCompound("pun" + index, punishmentTag);
            index++;
        }
    }

    /**
     * Chooses which fields travel. DATABASE skips status, achievements and class exp on read and
     * write. Only SERVER_REQUEST carries punishments.
     */
    public enum PlayerDataContext {
        DATABASE,
        PLAYER_REQUEST,
        SERVER_REQUEST
    }
}
