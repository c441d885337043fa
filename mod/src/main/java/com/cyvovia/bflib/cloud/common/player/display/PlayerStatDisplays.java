/*
 * Holds the fixed, ordered list of stat displays for a player profile, plus the two derived ratios
 * that some entries read. Each entry is built with PlayerStatDisplay.of and then chained
 * with-methods for hover, emoji or hide-when-zero. Most entries read a getter on
 * AbstractPlayerCloudData directly. The K/D and headshot ratios are computed here, and bootcamp
 * completion is mapped to 1.0 or 0.0 for the YES_NO format. The class has only static members and
 * cannot be instantiated.
 */
package com.cyvovia.bflib.cloud.common.player.display;

import com.cyvovia.bflib.cloud.common.player.AbstractPlayerCloudData;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Registry of player-profile stat display definitions.
 */
public final class PlayerStatDisplays {

    /**
     * Prefix for every translation key in STATS. For most entries the rest of the key swaps the
     * stat key's underscores for dots: kills_streak gets bf.message.profile.details.kills.streak.
     * first_bloods uses fb instead.
     */
    private static final String LANG_PREFIX = "bf.message.profile.details.";

    /**
     * List.of gives an unmodifiable list that iterates in declaration order and rejects null
     * elements. Nothing here checks for duplicate keys, so each new entry needs a distinct key by
     * hand. Prestige is the only entry built with withHideWhenZero. Entries such as noscopes,
     * bootcamp and the infected and PVE stats carry neither hover nor emoji.
     */
    @NotNull
    public static final List<PlayerStatDisplay> STATS = List.of(
            PlayerStatDisplay.of("exp", LANG_PREFIX + "exp", "Total EXP", StatCategory.GENERAL, StatColor.AQUA, StatFormat.COUNT, AbstractPlayerCloudData::getExp).withHover(),
            PlayerStatDisplay.of("karma", LANG_PREFIX + "karma", "Karma", StatCategory.GENERAL, StatColor.LIGHT_PURPLE, StatFormat.COUNT, AbstractPlayerCloudData::getMatchKarma).withHover().withEmoji(":heart:"),
            PlayerStatDisplay.of("time", LANG_PREFIX + "time", "Time Played", StatCategory.GENERAL, StatColor.GRAY, StatFormat.HOURS, AbstractPlayerCloudData::getMinutesPlayed).withHover(),
            PlayerStatDisplay.of("games", LANG_PREFIX + "games", "Games Played", StatCategory.GENERAL, StatColor.GRAY, StatFormat.COUNT, AbstractPlayerCloudData::getTotalGames).withHover(),
            PlayerStatDisplay.of("kd", LANG_PREFIX + "kd", "K/D Ratio", StatCategory.COMBAT, StatColor.QUALITY, StatFormat.RATIO, PlayerStatDisplays::getKdRatio).withEmoji(":bar_chart:"),
            PlayerStatDisplay.of("headshots", LANG_PREFIX + "headshots", "Headshots", StatCategory.COMBAT, StatColor.GREEN, StatFormat.COUNT, AbstractPlayerCloudData::getHeadShots).withHover().withEmoji(":exploding_head:"),
            PlayerStatDisplay.of("headshots_ratio", LANG_PREFIX + "headshots.ratio", "HS/K Ratio", StatCategory.COMBAT, StatColor.QUALITY, StatFormat.RATIO, PlayerStatDisplays::getHsRatio).withEmoji(":exploding_head:"),
            PlayerStatDisplay.of("kills", LANG_PREFIX + "kills", "Kills", StatCategory.COMBAT, StatColor.GREEN, StatFormat.COUNT, AbstractPlayerCloudData::getKills).withHover().withEmoji(":man_pouting:"),
            PlayerStatDisplay.of("kills_streak", LANG_PREFIX + "kills.streak", "Kill Streak", StatCategory.COMBAT, StatColor.GREEN, StatFormat.COUNT, AbstractPlayerCloudData::getKillStreak).withHover().withEmoji(":man_pouting:"),
            PlayerStatDisplay.of("kills_fire", LANG_PREFIX + "kills.fire", "Fire Kills", StatCategory.COMBAT, StatColor.GREEN, StatFormat.COUNT, AbstractPlayerCloudData::getFireKills).withHover().withEmoji(":fire:"),
            PlayerStatDisplay.of("backstabs", LANG_PREFIX + "backstabs", "Back-stabs", StatCategory.COMBAT, StatColor.GREEN, StatFormat.COUNT, AbstractPlayerCloudData::getBackStabs).withEmoji(":knife:"),
            PlayerStatDisplay.of("assists", LANG_PREFIX + "assists", "Assists", StatCategory.COMBAT, StatColor.YELLOW, StatFormat.COUNT, AbstractPlayerCloudData::getAssists).withHover().withEmoji(":handshake:"),
            PlayerStatDisplay.of("heal_assists", LANG_PREFIX + "heal.assists", "Heal Assists", StatCategory.COMBAT, StatColor.GREEN, StatFormat.COUNT, AbstractPlayerCloudData::getHealAssists).withHover().withEmoji(":syringe:"),
            PlayerStatDisplay.of("noscopes", LANG_PREFIX + "noscopes", "No-scopes", StatCategory.COMBAT, StatColor.GREEN, StatFormat.COUNT, AbstractPlayerCloudData::getNoScopes),
            PlayerStatDisplay.of("deaths", LANG_PREFIX + "deaths", "Deaths", StatCategory.COMBAT, StatColor.RED, StatFormat.COUNT, AbstractPlayerCloudData::getDeaths).withHover().withEmoji(":skull:"),
            PlayerStatDisplay.of("deaths_streak", LANG_PREFIX + "deaths.streak", "Death Streak", StatCategory.COMBAT, StatColor.RED, StatFormat.COUNT, AbstractPlayerCloudData::getDeathStreak).withHover().withEmoji(":skull:"),
            PlayerStatDisplay.of("first_bloods", LANG_PREFIX + "fb", "First Bloods", StatCategory.COMBAT, StatColor.DARK_RED, StatFormat.COUNT, AbstractPlayerCloudData::getFirstBloods).withHover().withEmoji(":drop_of_blood:"),
            PlayerStatDisplay.of("wins", LANG_PREFIX + "wins", "Wins", StatCategory.COMBAT, StatColor.GOLD, StatFormat.COUNT, AbstractPlayerCloudData::getTrophies).withEmoji(":trophy:"),
            PlayerStatDisplay.of("prestige", LANG_PREFIX + "prestige", "Prestige", StatCategory.COMBAT, StatColor.YELLOW, StatFormat.COUNT, AbstractPlayerCloudData::getPrestigeLevel).withHover().withHideWhenZero(),
            PlayerStatDisplay.of("bootcamp", LANG_PREFIX + "bootcamp", "Bootcamp Completed", StatCategory.COMBAT, StatColor.GREEN, StatFormat.YES_NO, data -> data.hasCompletedBootcamp() ? 1.0D : 0.0D),
            PlayerStatDisplay.of("infected_rounds_won", LANG_PREFIX + "infected.rounds.won", "Infected Rounds Won", StatCategory.INFECTED, StatColor.RED, StatFormat.COUNT, AbstractPlayerCloudData::getInfectedRoundsWon),
            PlayerStatDisplay.of("infected_matches_won", LANG_PREFIX + "infected.matches.won", "Infected Matches Won", StatCategory.INFECTED, StatColor.RED, StatFormat.COUNT, AbstractPlayerCloudData::getInfectedMatchesWon),
            PlayerStatDisplay.of("kills_bots", LANG_PREFIX + "kills.bots", "Bot Kills", StatCategory.PVE, StatColor.BLUE, StatFormat.COUNT, AbstractPlayerCloudData::getBotKills),
            PlayerStatDisplay.of("kills_infected", LANG_PREFIX + "kills.infected", "Infected Kills", StatCategory.PVE, StatColor.GREEN, StatFormat.COUNT, AbstractPlayerCloudData::getInfectedKills),
            PlayerStatDisplay.of("kills_vehicles", LANG_PREFIX + "kills.vehicles", "Vehicle Kills", StatCategory.PVE, StatColor.GRAY, StatFormat.COUNT, AbstractPlayerCloudData::getVehicleKills)
    );

    /**
     * Private so the class cannot be instantiated; callers use STATS and the static ratio methods.
     */
    private PlayerStatDisplays() {
    }

    /**
     * Divides kills by deaths, using 1 as the divisor when deaths is 0, so a player with no deaths
     * gets their kill count instead of infinity or NaN. For example, 12 kills and 0 deaths give
     * 12.0, and 12 kills and 8 deaths give 1.5. Both operands are cast to double first so the
     * fraction is kept.
     */
    public static double getKdRatio(@NotNull AbstractPlayerCloudData<?, ?> playerData) {
        return (double) playerData.getKills() / (double) (playerData.getDeaths() == 0 ? 1 : playerData.getDeaths());
    }

    /**
     * Headshots per kill, with the same zero guard on kills: 3 headshots and 0 kills give 3.0,
     * while 3 headshots and 12 kills give 0.25.
     */
    public static double getHsRatio(@NotNull AbstractPlayerCloudData<?, ?> playerData) {
        return (double) playerData.getHeadShots() / (double) (playerData.getKills() == 0 ? 1 : playerData.getKills());
    }
}
