/*
 * Holds a player's cloud profile (name, experience, trophies, prestige, karma, combat statistics,
 * achievements, per-class experience, boosters, challenges, punishments, clan, party and group)
 * and converts it to and from a Netty ByteBuf. Subclasses supply the inventory and status objects
 * through factory methods, plus clan data and group storage. read and write must walk the fields
 * in the same order. Which optional sections are present depends on the PlayerDataContext type and
 * on whether the data describes the receiving player. Mutators marked as must-invoke-super let
 * subclasses react to changes while the base fields still get updated.
 */
package com.cyvovia.bflib.cloud.common.player;

import com.cyvovia.bflib.cloud.common.AbstractClanData;
import com.cyvovia.bflib.cloud.common.CloudRegistry;
import com.cyvovia.bflib.cloud.common.mm.MatchParty;
import com.cyvovia.bflib.cloud.common.player.achievement.CloudAchievement;
import com.cyvovia.bflib.cloud.common.player.challenge.Challenge;
import com.cyvovia.bflib.cloud.common.player.status.PlayerStatus;
import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.common.util.ModLibraryMathHelper;

import io.netty.buffer.ByteBuf;

import it.unimi.dsi.fastutil.ints.Int2IntMap;
import it.unimi.dsi.fastutil.ints.Int2IntMaps;
import it.unimi.dsi.fastutil.ints.Int2IntOpenHashMap;
import it.unimi.dsi.fastutil.ints.IntOpenHashSet;
import it.unimi.dsi.fastutil.ints.IntSet;
import it.unimi.dsi.fastutil.ints.IntSets;
import it.unimi.dsi.fastutil.objects.Object2ObjectMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectCollection;
import it.unimi.dsi.fastutil.objects.ObjectCollections;
import it.unimi.dsi.fastutil.objects.ObjectList;
import it.unimi.dsi.fastutil.objects.ObjectLists;

import java.io.IOException;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.annotation.Nullable;
import javax.annotation.OverridingMethodsMustInvokeSuper;

import org.jetbrains.annotations.NotNull;

/**
 * Java runs superclass field initializers before the subclass constructor body and the subclass's
 * own field initializers. createInventory and createStatus are called from initializers here, so
 * they run before subclass fields are assigned and must not read them.
 */
@SuppressWarnings("unused")
public abstract class AbstractPlayerCloudData<I extends AbstractCloudInventory<?>, S extends PlayerStatus> {

    /**
     * canPrestige allows prestige only while the level is below this value. With
     * MAX_PRESTIGE_LEVEL at 5, the highest level reachable through that check is 5.
     */
    public static final int MAX_PRESTIGE_LEVEL = 5;
    public static final int KARMA_PER_FRIEND_GG = 3;
    /**
     * Initial skill rating. It only crosses the wire for SERVER_REQUEST contexts, so data read in
     * other contexts keeps this value unless set locally.
     */
    public static final int DEFAULT_SKILL_RATING = 1000;
    /**
     * Sentinel stored in skillRank when no SkillRank is assigned. Written as a byte, it reads back
     * as -1 because readByte sign-extends, so it survives a round trip.
     */
    public static final int NO_SKILL_RANK = -1;

    protected static final @NotNull String DEFAULT_USERNAME = "Unknown";

    /**
     * Built once per object by the subclass factory and never replaced, so getInventory always
     * returns this same instance.
     */
    private final I inventory = this.createInventory();

    private final @NotNull UUID uuid;
    private final @NotNull IntSet achievements = new IntOpenHashSet();
    /**
     * Maps a class id to its accumulated experience. A missing key counts as 0 in both
     * getExpForClass and addEXPForClass.
     */
    private final @NotNull Int2IntMap classExp = new Int2IntOpenHashMap();
    private final @NotNull ObjectList<Booster> boosters = new ObjectArrayList<>();
    private final @NotNull ObjectList<Challenge> challenges = new ObjectArrayList<>();
    /**
     * Keyed by each punishment's own id, so adding a punishment with an id that is already present
     * replaces the earlier entry.
     */
    private final @NotNull Object2ObjectMap<UUID, Punishment> punishments = new Object2ObjectOpenHashMap<>();

    private @NotNull String username = DEFAULT_USERNAME;
    private int exp = 0;
    private int trophies = 0;
    private int prestigeLevel = 0;
    private int matchKarma = 0;
    private int totalGames = 0;
    private int timePlayed = 0;
    private boolean completedBootcamp = false;
    private @Nullable MatchParty party = null;
    /**
     * Created by the subclass factory, with the same initialization-order limit as the inventory.
     * setStatus and read may replace it later.
     */
    private @NotNull S status = this.createStatus();
    private @Nullable UUID clanId = null;
    private int casesOpened = 0;
    private int kills = 0;
    private int assists = 0;
    private int infectedKills = 0;
    private int vehicleKills = 0;
    private int botKills = 0;
    private int deaths = 0;
    private int backStabs = 0;
    private int headShots = 0;
    private int noScopes = 0;
    private int healAssists = 0;
    private int captures = 0;
    private int objectiveScore = 0;
    private int skillRating = DEFAULT_SKILL_RATING;
    /**
     * Holds a SkillRank ordinal or NO_SKILL_RANK rather than the enum itself, so it can be written
     * as a single byte.
     */
    private int skillRank = NO_SKILL_RANK;
    private int firstBloods = 0;
    private int fireKills = 0;
    private int killStreak = 0;
    private int deathStreak = 0;
    private int infectedRoundsWon = 0;
    private int infectedMatchesWon = 0;

    /**
     * Only the uuid is fixed here. Every other field starts at its default until read or the
     * setters fill it in.
     */
    public AbstractPlayerCloudData(@NotNull UUID uuid) {
        this.uuid = uuid;
    }

    public abstract @Nullable AbstractClanData getClanData();

    /**
     * Gets the inventory associated with this player cloud data.
     *
     * @return A non-null instance of the inventory.
     */
    public @NotNull I getInventory() {
        return this.inventory;
    }

    /**
     * Creates a new inventory type specific to this object.
     *
     * @return A new instance of a non-null inventory object.
     */
    protected abstract @NotNull I createInventory();

    /**
     * Supplies the initial status object. See the initialization-order note on the class.
     */
    protected abstract @NotNull S createStatus();

    /**
     * Retrieves the UUID associated with this player.
     *
     * @return The non-null UUID of the player.
     */
    public @NotNull UUID getUUID() {
        return this.uuid;
    }

    public @NotNull String getUsername() {
        return this.username;
    }

    /**
     * read() assigns the name through this setter, so an override also runs during
     * deserialization.
     */
    @OverridingMethodsMustInvokeSuper
    public void setUsername(@NotNull String username) {
        this.username = username;
    }

    public @NotNull S getStatus() {
        return this.status;
    }

    /**
     * Subclasses overriding this must call super, or getStatus will keep returning the old object.
     */
    @OverridingMethodsMustInvokeSuper
    public void setStatus(@NotNull S status) {
        this.status = status;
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
     * Adds to the stored total without clamping. A negative amount lowers it, and the int wraps on
     * overflow.
     */
    @OverridingMethodsMustInvokeSuper
    public void addExp(int amount) {
        this.exp += amount;
    }

    /**
     * Recomputed from the current experience on every call, so it changes as soon as setExp or
     * addExp changes the total.
     */
    public @NotNull PlayerRank getRank() {
        return PlayerRank.getRankFromEXP(this.getExp());
    }

    public @NotNull Optional<MatchParty> getParty() {
        return Optional.ofNullable(this.party);
    }

    @OverridingMethodsMustInvokeSuper
    public void setParty(@Nullable MatchParty party) {
        this.party = party;
    }

    public int getTrophies() {
        return trophies;
    }

    public void setTrophies(int value) {
        this.trophies = value;
    }

    public void addTrophies(int trophies) {
        this.trophies += trophies;
    }

    public int getPrestigeLevel() {
        return this.prestigeLevel;
    }

    public void setPrestigeLevel(int prestigeLevel) {
        this.prestigeLevel = prestigeLevel;
    }

    public void incrementPrestigeLevel() {
        this.prestigeLevel++;
    }

    public int getMatchKarma() {
        return matchKarma;
    }

    public void setMatchKarma(int value) {
        this.matchKarma = value;
    }

    public void addMatchKarma(int amount) {
        this.matchKarma += amount;
    }

    public int getTotalGames() {
        return totalGames;
    }

    public void setTotalGames(int value) {
        this.totalGames = value;
    }

    public void addTotalGames(int amount) {
        this.totalGames += amount;
    }

    public boolean hasAchievement(int id) {
        return this.achievements.contains(id);
    }

    public boolean hasAchievement(@NotNull CloudAchievement achievement) {
        return this.hasAchievement(achievement.getId());
    }

    public void addAchievement(int achievement) {
        this.achievements.add(achievement);
    }

    /**
     * First merges every given id, then removes each id in the whole set for which the registry
     * has no achievement, including ids that were already held. For example, holding {1} and
     * adding {2, 99}, where the registry knows only 1 and 2, leaves {1, 2}.
     */
    public void addAchievements(@NotNull CloudRegistry cloudRegistry, @NotNull Set<Integer> achievements) {
        this.achievements.addAll(achievements);
        this.achievements.removeIf(id -> cloudRegistry.getAchievement(id) == null);
    }

    /**
     * Read-only view backed by the live set, so later additions show through it.
     */
    public @NotNull IntSet getAchievements() {
        return IntSets.unmodifiable(this.achievements);
    }

    /**
     * Inactive boosters stay in the backing list. Activity is checked against each booster only at
     * the moment of the call, and the returned list cannot be modified.
     */
    public @NotNull List<Booster> getActiveBoosters() {
        return this.boosters.stream().filter(Booster::isActive).toList();
    }

    /**
     * Read-only view of the live list, so changes made later through setChallenges or addChallenge
     * show through it.
     */
    public @NotNull ObjectList<Challenge> getChallenges() {
        return ObjectLists.unmodifiable(this.challenges);
    }

    /**
     * Replaces the contents by clearing and then copying. Passing this object's own getChallenges
     * view would therefore copy from an already emptied list and leave nothing.
     */
    public void setChallenges(@NotNull List<Challenge> challenges) {
        this.challenges.clear();
        this.challenges.addAll(challenges);
    }

    /**
     * Returns a fresh mutable snapshot. Editing it does not touch the stored challenges, and
     * completions made later do not update it.
     */
    public @NotNull ObjectList<Challenge> getIncompleteChallenges() {
        return this.challenges.stream().filter(challenge -> !challenge.isCompleted()).collect(Collectors.toCollection(ObjectArrayList::new));
    }

    public void clearChallenges() {
        this.challenges.clear();
    }

    public void addChallenge(@NotNull Challenge challenge) {
        this.challenges.add(challenge);
    }

    public void addBooster(@NotNull Booster booster) {
        this.boosters.add(booster);
    }

    @OverridingMethodsMustInvokeSuper
    public void addEXPForClass(int classType, int amount) {
        // Accumulates per class. A class at 150 with 50 added becomes 200, and a class with no
        // entry gets exactly the amount.
        this.classExp.put(classType, this.classExp.getOrDefault(classType, 0) + amount);
    }

    public int getExpForClass(int classOrdinal) {
        return this.classExp.getOrDefault(classOrdinal, 0);
    }

    public @NotNull Int2IntMap getClassExp() {
        return Int2IntMaps.unmodifiable(this.classExp);
    }

    /**
     * Overwrites the class's total instead of adding to it. read uses the same put semantics
     * through readClasses.
     */
    public void setClassExp(int classId, int exp) {
        this.classExp.put(classId, exp);
    }

    /**
     * Gets how many hours the player has logged on the server.
     *
     * @return The player's logged hours, rounded to one decimal place.
     */
    public double getHoursPlayed() {
        // timePlayed is divided by 3600 here and by 60 for minutes, so it is counted in seconds.
        // For example, 5400 becomes 1.5 hours before rounding.
        return ModLibraryMathHelper.round((double) this.timePlayed / 60 / 60, 1);
    }

    /**
     * Gets how many minutes the player has logged on the server.
     *
     * @return The player's logged minutes, rounded to one decimal place.
     */
    public double getMinutesPlayed() {
        // Same seconds base as getHoursPlayed, so 90 seconds gives 1.5 minutes.
        return ModLibraryMathHelper.round((double) this.timePlayed / 60, 1);
    }

    /**
     * Gets a player punishment by it's unique id number.
     *
     * @param uuid The punishment id to search for.
     */
    public @NotNull Optional<Punishment> getPunishment(@NotNull UUID uuid) {
        return Optional.ofNullable(this.punishments.get(uuid));
    }

    /**
     * Remove a player punishment by it's unique id number.
     *
     * @param uuid The punishment id to search for.
     */
    public void removePunishment(@NotNull UUID uuid) {
        this.punishments.remove(uuid);
    }

    /**
     * Adds a punishment to the current player.
     *
     * @param punishment The punishment to add.
     */
    public void addPunishment(@NotNull Punishment punishment) {
        // Uses the punishment's own id as the key, so a second punishment with the same id
        // overwrites the first.
        this.punishments.put(punishment.getId(), punishment);
    }

    /**
     * Clears all punishments from the current player.
     */
    public void clearPunishments() {
        this.punishments.clear();
    }

    /**
     * Gets a collection of all punishments for the player. This is not a "deep copy"
     * of the collection.
     *
     * @return A non-null, immutable collection of player punishments.
     */
    public @NotNull ObjectCollection<Punishment> getPunishments() {
        // Backed by the live map, so removals and additions are visible through this collection
        // afterwards.
        return ObjectCollections.unmodifiable(this.punishments.values());
    }

    /**
     * True only when a single punishment matches both the type and the active state. An expired
     * punishment of the right type does not count.
     */
    public boolean hasActivePunishment(@NotNull PunishmentType punishmentType) {
        return this.punishments.values().stream().anyMatch(punishment -> punishment.getType() == punishmentType && punishment.isActive());
    }

    public int getPunishmentCount(@NotNull PunishmentType punishmentType) {
        // Counts every punishment of the type, active or not. getActivePunishmentCount applies the
        // extra isActive filter.
        return (int) this.punishments.values().stream().filter(punishment -> punishment.getType() == punishmentType).count();
    }

    public int getActivePunishmentCount(@NotNull PunishmentType punishmentType) {
        return (int) this.punishments.values().stream().filter(punishment -> punishment.getType() == punishmentType && punishment.isActive()).count();
    }

    /**
     * Gets all active punishments the player has applied to their account.
     *
     * @return A non-null collection of Punishment stored as a List.
     */
    public @NotNull List<Punishment> getActivePunishments() {
        // Builds a new list on each call. Its order follows the hash map's value iteration, not
        // the order in which punishments were added.
        return this.punishments.values().stream().filter(Punishment::isActive).collect(Collectors.toCollection(ObjectArrayList::new));
    }

    public boolean hasCompletedBootcamp() {
        return this.completedBootcamp;
    }

    /**
     * Adds seconds to the running total, with the same seconds base as the hour and minute
     * getters.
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

    public int getKills() {
        return kills;
    }

    public void setKills(int value) {
        this.kills = value;
    }

    public void addTotalKills(int value) {
        this.kills += value;
    }

    public int getAssists() {
        return assists;
    }

    public void setAssists(int value) {
        this.assists = value;
    }

    public void addTotalAssists(int value) {
        this.assists += value;
    }

    public int getBotKills() {
        return botKills;
    }

    public void setBotKills(int value) {
        this.botKills = value;
    }

    public void addTotalKillsBots(int value) {
        this.botKills += value;
    }

    public int getInfectedKills() {
        return infectedKills;
    }

    public void setInfectedKills(int value) {
        this.infectedKills = value;
    }

    public void addTotalKillsInfected(int value) {
        this.infectedKills += value;
    }

    public int getVehicleKills() {
        return vehicleKills;
    }

    public void setVehicleKills(int value) {
        this.vehicleKills = value;
    }

    public void addTotalKillsVehicles(int value) {
        this.vehicleKills += value;
    }

    public int getKillStreak() {
        return killStreak;
    }

    public void setKillStreak(int value) {
        this.killStreak = value;
    }

    public int getDeathStreak() {
        return deathStreak;
    }

    public void setDeathStreak(int value) {
        this.deathStreak = value;
    }

    public int getInfectedRoundsWon() {
        return infectedRoundsWon;
    }

    public void setInfectedRoundsWon(int value) {
        this.infectedRoundsWon = value;
    }

    public void addInfectedRoundsWon(int value) {
        this.infectedRoundsWon += value;
    }

    public int getInfectedMatchesWon() {
        return infectedMatchesWon;
    }

    public void setInfectedMatchesWon(int value) {
        this.infectedMatchesWon = value;
    }

    public void addInfectedMatchesWon(int value) {
        this.infectedMatchesWon += value;
    }

    public int getDeaths() {
        return deaths;
    }

    public void setDeaths(int value) {
        this.deaths = value;
    }

    public void addTotalDeaths(int value) {
        this.deaths += value;
    }

    public int getBackStabs() {
        return backStabs;
    }

    public void setBackStabs(int value) {
        this.backStabs = value;
    }

    public void addBackStabs(int value) {
        this.backStabs += value;
    }

    public int getHeadShots() {
        return headShots;
    }

    public void setHeadShots(int value) {
        this.headShots = value;
    }

    public void addHeadshots(int value) {
        this.headShots += value;
    }

    public int getNoScopes() {
        return noScopes;
    }

    public void setNoScopes(int value) {
        this.noScopes = value;
    }

    public void addNoScopes(int value) {
        this.noScopes += value;
    }

    public int getHealAssists() {
        return healAssists;
    }

    public void setHealAssists(int value) {
        this.healAssists = value;
    }

    public void addHealAssists(int value) {
        this.healAssists += value;
    }

    public int getCaptures() {
        return captures;
    }

    public void setCaptures(int value) {
        this.captures = value;
    }

    public void addCaptures(int value) {
        this.captures += value;
    }

    public int getObjectiveScore() {
        return objectiveScore;
    }

    public void setObjectiveScore(int value) {
        this.objectiveScore = value;
    }

    public void addObjectiveScore(int value) {
        this.objectiveScore += value;
    }

    public int getSkillRating() {
        return this.skillRating;
    }

    public void setSkillRating(int value) {
        this.skillRating = value;
    }

    public @Nullable SkillRank getSkillRank() {
        // Converts the stored ordinal back to the enum. read only ever stores an in-range ordinal
        // or -1, which keeps the array lookup within bounds for deserialized data.
        return (this.skillRank == NO_SKILL_RANK ? null : SkillRank.values()[this.skillRank]);
    }

    public void setSkillRank(@Nullable SkillRank rank) {
        // Stores the ordinal, so reordering the SkillRank constants would change what stored and
        // transmitted values mean.
        this.skillRank = rank == null ? NO_SKILL_RANK : rank.ordinal();
    }

    public int getFirstBloods() {
        return firstBloods;
    }

    public void setFirstBloods(int value) {
        this.firstBloods = value;
    }

    public void addStatFirstBloods(int value) {
        this.firstBloods += value;
    }

    public int getFireKills() {
        return fireKills;
    }

    public void setFireKills(int value) {
        this.fireKills = value;
    }

    public void addFireKills(int value) {
        this.fireKills += value;
    }

    /**
     * Gets the group the player currently resides in.
     *
     * @return A non-null {@link Optional} containing the group.
     */
    public abstract @NotNull Optional<PlayerGroup> getGroup();

    /**
     * Sets the group the player currently resides in.
     *
     * @param group The {@link PlayerGroup} to set to the player. May be null.
     */
    public abstract void setGroup(@Nullable PlayerGroup group);

    @OverridingMethodsMustInvokeSuper
    public void read(@NotNull PlayerDataContext context, @NotNull ByteBuf byteBuffer) throws IOException {
        // Consumes the buffer in exactly the order write produces it. Any added or reordered field
        // must change both methods together, or every later field would be misread.
        final PlayerDataContext.PlayerDataContextType contextType = context.type();

        // Scalars are applied through the setters rather than the fields, so subclass overrides of
        // setUsername and the other overridable setters see the incoming values.
        this.setUsername(IPacket.readString(byteBuffer));
        this.setExp(byteBuffer.readInt());
        this.setTrophies(byteBuffer.readInt());

        this.setPrestigeLevel(byteBuffer.readInt());
        this.setMatchKarma(byteBuffer.readInt());
        this.setTotalGames(byteBuffer.readInt());
        this.setTimePlayed(byteBuffer.readInt());
        this.setCompletedBootcamp(IPacket.readBoolean(byteBuffer));
        this.setKills(byteBuffer.readInt());
        this.setAssists(byteBuffer.readInt());
        this.setDeaths(byteBuffer.readInt());
        this.setBackStabs(byteBuffer.readInt());
        this.setCasesOpened(byteBuffer.readInt());
        this.setKillStreak(byteBuffer.readInt());
        this.setDeathStreak(byteBuffer.readInt());
        this.setInfectedRoundsWon(byteBuffer.readInt());
        this.setInfectedMatchesWon(byteBuffer.readInt());
        this.setBotKills(byteBuffer.readInt());
        this.setInfectedKills(byteBuffer.readInt());
        this.setVehicleKills(byteBuffer.readInt());
        this.setHeadShots(byteBuffer.readInt());
        this.setFirstBloods(byteBuffer.readInt());
        this.setFireKills(byteBuffer.readInt());
        this.setNoScopes(byteBuffer.readInt());
        this.setHealAssists(byteBuffer.readInt());
        this.setCaptures(byteBuffer.readInt());
        this.setObjectiveScore(byteBuffer.readInt());

        // readByte is signed, so a written 200 arrives as -56. Anything outside 0 to
        // values().length - 1 falls back to NO_SKILL_RANK instead of being kept as a bad index.
        final int skillRank = byteBuffer.readByte();
        this.skillRank = (skillRank >= 0 && skillRank < SkillRank.values().length ? skillRank : NO_SKILL_RANK);

        // The rating is present only in server requests. In any other context the field keeps
        // whatever value it already had.
        if (contextType == PlayerDataContext.PlayerDataContextType.SERVER_REQUEST) {
            this.setSkillRating(byteBuffer.readInt());
        }

        // A false flag means no clan follows, and any previously held clan id is cleared.
        this.setClanId(IPacket.readBoolean(byteBuffer) ? IPacket.readUUID(byteBuffer) : null);

        // Achievements, class experience and group are always present, in this order, mirroring
        // write.
        readAchievements(byteBuffer);
        readClasses(byteBuffer);
        readGroup(byteBuffer);

        // Party data is only present when the data describes the receiving player itself.
        if (context.isSelf()) {
            readParty(byteBuffer);
        }

        // Same condition as in write. Punishments are present for server requests or for the
        // player's own data, and otherwise the existing punishments are left untouched.
        if (contextType == PlayerDataContext.PlayerDataContextType.SERVER_REQUEST || context.isSelf()) {
            readPunishments(byteBuffer);
        }
    }

    /**
     * A leading false flag clears any current group, so a player who has left a group is not left
     * holding the old one.
     */
    private void readGroup(@NotNull ByteBuf byteBuffer) {
        if (!IPacket.readBoolean(byteBuffer)) {
            this.setGroup(null);
            return;
        }

        this.setGroup(new PlayerGroup(byteBuffer));
    }

    /**
     * Mirrors writeParty. A false flag clears the party, otherwise MatchParty reads its own
     * encoding from the buffer.
     */
    private void readParty(@NotNull ByteBuf byteBuffer) throws IOException {
        if (!IPacket.readBoolean(byteBuffer)) {
            this.setParty(null);
            return;
        }
        this.setParty(MatchParty.readMatchParty(byteBuffer));
    }

    /**
     * Replaces the set rather than merging into it, and unlike addAchievements it does not check
     * ids against the registry.
     */
    private void readAchievements(@NotNull ByteBuf byteBuffer) {
        this.achievements.clear();
        final int achievementsSize = byteBuffer.readInt();
        for (int i = 0; i < achievementsSize; i++) {
            this.achievements.add(byteBuffer.readInt());
        }
    }

    /**
     * Reads a count followed by id and experience pairs. Clearing first drops any class missing
     * from the incoming data.
     */
    private void readClasses(@NotNull ByteBuf byteBuffer) {
        this.classExp.clear();
        final int classSize = byteBuffer.readInt();
        for (int i = 0; i < classSize; i++) {
            final int classId = byteBuffer.readInt();
            final int exp = byteBuffer.readInt();
            this.classExp.put(classId, exp);
        }
    }

    /**
     * Rebuilds the map from scratch. If two entries share an id, the later one in the buffer wins.
     */
    private void readPunishments(@NotNull ByteBuf byteBuffer) throws IOException {
        this.punishments.clear();
        final int punishmentsSize = byteBuffer.readInt();
        for (int i = 0; i < punishmentsSize; i++) {
            final Punishment punishment = new Punishment(byteBuffer);
            this.punishments.put(punishment.getId(), punishment);
        }
    }

    @OverridingMethodsMustInvokeSuper
    public void write(@NotNull PlayerDataContext context, @NotNull ByteBuf byteBuffer) throws IOException {
        // Field order must match read exactly. The conditional sections use the same context tests
        // on both sides.
        final PlayerDataContext.PlayerDataContextType contextType = context.type();

        IPacket.writeString(byteBuffer, this.username);
        byteBuffer.writeInt(this.exp);
        byteBuffer.writeInt(this.trophies);

        byteBuffer.writeInt(this.prestigeLevel);
        byteBuffer.writeInt(this.matchKarma);
        byteBuffer.writeInt(this.totalGames);
        byteBuffer.writeInt(this.timePlayed);
        IPacket.writeBoolean(byteBuffer, this.completedBootcamp);
        byteBuffer.writeInt(this.kills);
        byteBuffer.writeInt(this.assists);
        byteBuffer.writeInt(this.deaths);
        byteBuffer.writeInt(this.backStabs);
        byteBuffer.writeInt(this.casesOpened);
        byteBuffer.writeInt(this.killStreak);
        byteBuffer.writeInt(this.deathStreak);
        byteBuffer.writeInt(this.infectedRoundsWon);
        byteBuffer.writeInt(this.infectedMatchesWon);
        byteBuffer.writeInt(this.botKills);
        byteBuffer.writeInt(this.infectedKills);
        byteBuffer.writeInt(this.vehicleKills);
        byteBuffer.writeInt(this.headShots);
        byteBuffer.writeInt(this.firstBloods);
        byteBuffer.writeInt(this.fireKills);
        byteBuffer.writeInt(this.noScopes);
        byteBuffer.writeInt(this.healAssists);
        byteBuffer.writeInt(this.captures);
        byteBuffer.writeInt(this.objectiveScore);
        // Only the low eight bits are written, and read interprets them as a signed byte. Values
        // from -1 up to 127 therefore read back unchanged.
        byteBuffer.writeByte(this.skillRank);

        if (contextType == PlayerDataContext.PlayerDataContextType.SERVER_REQUEST) {
            byteBuffer.writeInt(this.skillRating);
        }

        // Presence flag first, then the uuid only when a clan is set. read relies on the flag to
        // decide whether a uuid follows.
        IPacket.writeBoolean(byteBuffer, this.clanId != null);

        if (this.clanId != null) {
            IPacket.writeUUID(byteBuffer, this.clanId);
        }

        this.writeAchievements(byteBuffer);
        this.writeClasses(byteBuffer);
        this.writeGroup(byteBuffer);

        if (context.isSelf()) {
            this.writeParty(byteBuffer);
        }

        if (contextType == PlayerDataContext.PlayerDataContextType.SERVER_REQUEST || context.isSelf()) {
            // Punishment.write receives redactIssuer set only for PLAYER_REQUEST. A player's own
            // data sent in a server request is written with redactIssuer false.
            final boolean redactIssuer = contextType == PlayerDataContext.PlayerDataContextType.PLAYER_REQUEST;
            this.writePunishments(byteBuffer, redactIssuer);
        }
    }

    /**
     * Goes through getGroup so that subclasses decide where the group is stored. The group encodes
     * itself after a true flag.
     */
    private void writeGroup(@NotNull ByteBuf byteBuffer) throws IOException {
        final Optional<PlayerGroup> groupOptional = this.getGroup();
        if (groupOptional.isPresent()) {
            IPacket.writeBoolean(byteBuffer, true);
            groupOptional.get().encode(byteBuffer);
        } else {
            IPacket.writeBoolean(byteBuffer, false);
        }
    }

    private void writeAchievements(@NotNull ByteBuf byteBuffer) {
        // Writes a count and then the ids. The hash set's iteration order is arbitrary, which is
        // harmless because the reader rebuilds a set.
        byteBuffer.writeInt(this.achievements.size());
        for (final int achievement : this.achievements) {
            byteBuffer.writeInt(achievement);
        }
    }

    /**
     * Writes a presence flag, followed by the party's own encoding only when a party is set.
     */
    private void writeParty(@NotNull ByteBuf byteBuffer) throws IOException {
        IPacket.writeBoolean(byteBuffer, this.party != null);
        if (this.party != null) {
            this.party.encode(byteBuffer);
        }
    }

    private void writeClasses(@NotNull ByteBuf byteBuffer) {
        // Count first, then key and value pairs, matching the two readInt calls per entry in
        // readClasses.
        byteBuffer.writeInt(this.classExp.size());
        for (final Int2IntMap.Entry entry : this.classExp.int2IntEntrySet()) {
            byteBuffer.writeInt(entry.getIntKey());
            byteBuffer.writeInt(entry.getIntValue());
        }
    }

    public @Nullable UUID getClanId() {
        return this.clanId;
    }

    public void setClanId(@Nullable UUID clanId) {
        this.clanId = clanId;
    }

    private void writePunishments(@NotNull ByteBuf byteBuffer, boolean redactIssuer) throws IOException {
        // Writes a count and then each punishment. Iteration follows the map's order, and
        // readPunishments re-keys the entries by id.
        byteBuffer.writeInt(this.punishments.size());
        for (final Punishment punishment : this.punishments.values()) {
            punishment.write(byteBuffer, redactIssuer);
        }
    }

    public boolean canPrestige() {
        // Prestige requires being exactly at the GENERAL rank, as derived from current experience,
        // and a prestige level still below the maximum.
        return this.getRank() == PlayerRank.GENERAL && this.getPrestigeLevel() < MAX_PRESTIGE_LEVEL;
    }
}
